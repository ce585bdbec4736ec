package unnamed;

public class HolderListAdapter {
}
