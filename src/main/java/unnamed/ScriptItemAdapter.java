package unnamed;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of script items whose actions go to an ItemActionListener.
 */
public abstract class ScriptItemAdapter<T> extends BaseAdapter {

    /** The two actions of an item: its icon (open it) and its button. */
    public interface ItemActionListener<T> {
        void onSecondaryActionIcon(T item);

        void onSecondaryActionButton(T item);
    }

    protected final List<T> items = new ArrayList<T>();
    public ItemActionListener<T> listener;

    public void setItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
