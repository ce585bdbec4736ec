package unnamed;

public class PopupItemClickListener2 {
}
