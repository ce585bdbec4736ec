package unnamed;

public class ListLoader {
}
