package unnamed;

public class PresentClickListener {
}
