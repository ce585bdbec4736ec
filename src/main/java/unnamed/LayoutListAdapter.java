/*
 * Adapter base that inflates one fixed layout for every row and leaves binding to subclasses
 * through convert. getView takes the ViewHolder from a recycled row's tag or builds a new one,
 * then passes the holder, the item and the position to convert. ItemLayout lists the predefined
 * row layouts by resource id.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class LayoutListAdapter<T> extends BaseListAdapter<T> {
    private int layoutId;

    public enum ItemLayout {
        LIST_ITEM_IMAGE_WITH_MULTI_TEXT(R.layout.list_item_image_with_multi_text),
        LIST_ITEM_SINGLE_TEXT(R.layout.list_item_single_text),
        LIST_ITEM_SMALL_SINGLE_TEXT(R.layout.list_item_small_single_text),
        LIST_ITEM_IMAGE_WITH_SINGLE_TEXT(R.layout.list_item_image_with_single_text),
        LIST_ITEM_IMAGE_WITH_MULTI_TEXT_CHECK(R.layout.list_item_image_with_multi_text_check),
        LIST_ITEM_IMAGE_WITH_SINGLE_TEXT_CHECK(R.layout.list_item_image_with_single_text_check);

        public int layoutRes;

        private ItemLayout(int layoutRes) {
            this.layoutRes = layoutRes;
        }
    }

    /**
     * Called for every row that is shown. The item is null when getItem finds no entry at that
     * position.
     */
    protected abstract void convert(ViewHolder viewHolder, T t, int i);

    public LayoutListAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    public LayoutListAdapter(Context context, List<T> data, int layoutId) {
        super(data, context);
        this.layoutId = layoutId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = this.context;
        int layoutId = this.layoutId;
        // A recycled view must carry a ViewHolder tag; the ViewHolder constructor sets it. The
        // holder keeps the position it was first created with.
        ViewHolder holder = convertView == null ? new ViewHolder(context, layoutId, position) : (ViewHolder) convertView.getTag();
        convert(holder, getItem(position), position);
        return holder.itemView;
    }
}
