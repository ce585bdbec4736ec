package unnamed;

public class ArrayMap {
}
