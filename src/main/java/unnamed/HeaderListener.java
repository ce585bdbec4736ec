package unnamed;

public class HeaderListener {
}
