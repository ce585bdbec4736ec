package unnamed;

public class HeaderClickListener {
}
