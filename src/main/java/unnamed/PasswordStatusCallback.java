package unnamed;

public class PasswordStatusCallback {
}
