package unnamed;

public class MenuActionListener {
}
