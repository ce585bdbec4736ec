package unnamed;

public class PopupTouchListener2 {
}
