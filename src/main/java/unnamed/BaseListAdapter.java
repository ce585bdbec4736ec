/*
 * Generic adapter base that keeps the row items, plus the inflater and context for subclasses to
 * build views with. setItems replaces the list and addItems extends it, and both notify observers.
 * getCount, getItem and isEnabled treat a missing list as empty. Row ids are just positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public LayoutInflater inflater;
    public List<T> items = null;
    public Context context = null;

    public BaseListAdapter(Context context) {
        this.initInflater(context);
    }

    public BaseListAdapter(List<T> data, Context context) {
        this.setItems(data);
        this.initInflater(context);
    }

    /**
     * A null argument becomes a new empty list, so the field is non-null afterwards. The caller's
     * list is stored as is, not copied, so later outside edits to it appear in the adapter.
     */
    public void setItems(List<T> items) {
        if (items == null) {
            items = new ArrayList();
        }
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Clears in place and notifies only when there was something to remove.
     */
    public void clear() {
        if (this.items != null && this.items.size() != 0) {
            this.items.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Creates the list on first use when the adapter was built without data. A null argument is
     * ignored and no notification is sent.
     */
    public void addItems(List<T> items) {
        if (items != null) {
            if (this.items == null) {
                this.items = new ArrayList();
            }
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    private void initInflater(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public boolean isEnabled(int position) {
        // A position at or past the list size is disabled, and so is every position when there is
        // no list.
        return this.items != null && position < this.items.size();
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public T getItem(int position) {
        // Out-of-range positions, negative ones included, give null instead of throwing.
        return (this.items == null || position >= this.items.size() || position < 0) ? null : this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }
}
