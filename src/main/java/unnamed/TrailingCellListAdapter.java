package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TrailingCellListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final ArrayList<T> items = new ArrayList<>();

    public TrailingCellListAdapter(Context context2) {
        this.context = context2;
        this.inflater = (LayoutInflater) context2.getSystemService("layout_inflater");
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it show only after
     * notifyDataSetChanged.
     */
    public final List<T> getItems() {
        return this.items;
    }

    // One extra cell beyond the items.
    @Override
    public int getCount() {
        return this.items.size() + 1;
    }

    @Override
    public T getItem(int position) {
        // Returns null for the extra trailing cell and for any out-of-range position, so callers
        // must check for null.
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }
}
