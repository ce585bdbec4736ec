package unnamed;

public class OwnerConfirmListener {
}
