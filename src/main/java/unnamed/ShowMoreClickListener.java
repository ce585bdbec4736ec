package unnamed;

public class ShowMoreClickListener {
}
