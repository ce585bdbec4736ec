package unnamed;

public class ViewScrollHelper {
}
