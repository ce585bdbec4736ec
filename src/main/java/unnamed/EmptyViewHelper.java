package unnamed;

public class EmptyViewHelper {
}
