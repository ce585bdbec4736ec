package unnamed;

public class GrantCallback {
}
