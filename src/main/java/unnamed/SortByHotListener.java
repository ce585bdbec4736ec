package unnamed;

public class SortByHotListener {
}
