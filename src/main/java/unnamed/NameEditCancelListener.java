package unnamed;

public class NameEditCancelListener {
}
