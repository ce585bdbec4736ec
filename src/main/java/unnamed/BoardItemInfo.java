package unnamed;

/**
 * The row type of one position of a board list: the row's layout, the holder class that binds it
 * and what the holder reports its clicks to.
 */
public final class BoardItemInfo {
    public final int layoutId;
    public final Class<? extends BaseViewHolder> holderClass;
    public final Object listener;

    public BoardItemInfo(int layoutId, Class<? extends BaseViewHolder> holderClass, Object listener) {
        this.layoutId = layoutId;
        this.holderClass = holderClass;
        this.listener = listener;
    }
}
