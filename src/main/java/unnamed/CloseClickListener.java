package unnamed;

public class CloseClickListener {
}
