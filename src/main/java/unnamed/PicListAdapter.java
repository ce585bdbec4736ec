package unnamed;

public class PicListAdapter {
}
