package unnamed;

public class EditTouchListener {
}
