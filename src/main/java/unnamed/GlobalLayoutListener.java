package unnamed;

public class GlobalLayoutListener {
}
