package unnamed;

public class TabListener {
}
