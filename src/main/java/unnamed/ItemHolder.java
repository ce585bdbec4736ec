package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A list row's view with the child views it looked up, kept in the row's tag so a recycled row
 * finds them again without searching.
 */
public final class ItemHolder {
    public View itemView;
    private final SparseArray<View> children = new SparseArray<View>();

    public final View getChildView(int id) {
        View child = this.children.get(id);
        if (child == null) {
            child = this.itemView.findViewById(id);
            this.children.put(id, child);
        }
        return child;
    }

    public final void setChildText(int id, CharSequence text) {
        ((TextView) getChildView(id)).setText(text);
    }
}
