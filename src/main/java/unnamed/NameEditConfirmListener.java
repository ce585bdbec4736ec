package unnamed;

public class NameEditConfirmListener {
}
