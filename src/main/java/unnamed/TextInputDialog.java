package unnamed;

public interface TextInputDialog {
}
