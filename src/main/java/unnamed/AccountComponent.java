package unnamed;

public class AccountComponent {
}
