package unnamed;

public class SortByTimeListener {
}
