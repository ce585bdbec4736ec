package unnamed;

public class ViewClickListener {
}
