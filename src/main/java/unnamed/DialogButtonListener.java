package unnamed;

public interface DialogButtonListener {
}
