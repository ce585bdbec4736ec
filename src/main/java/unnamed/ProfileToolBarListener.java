package unnamed;

public class ProfileToolBarListener {
}
