package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list row's views, bound to an item of type T: subclasses build the row once (buildLayout) and
 * fill it for each item (bind, bindItem, bindView, bindData, bindListeners).
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected final Context context;
    public T data;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    public void buildLayout() {
    }

    public void bindData() {
    }

    public void bind(T item, int position) {
    }

    public void bindItem(T item, int position) {
    }

    public void bindView(T item, int position) {
    }

    public void bindListeners(T item, int position) {
    }
}
