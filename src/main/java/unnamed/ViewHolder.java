/*
 * Row holder that inflates a layout without a parent and tags the row view with itself, so
 * adapters can recover it from a recycled view. It caches child views by id.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public final class ViewHolder {
    private Context context;
    private SparseArray<View> views;
    public View itemView;
    private int position;

    public ViewHolder(Context context, int layout, int position) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray();
        this.itemView = LayoutInflater.from(this.context).inflate(layout, null);
        this.itemView.setTag(this);
    }

    /**
     * Each id is looked up once with findViewById and the result is cached. A cached null counts
     * as a miss, so an id with no view is looked up again every time. The cast to T is unchecked,
     * so a wrong type fails where the result is used.
     */
    public final <T extends View> T findView(int id) {
        View view = this.views.get(id);
        if (view == null) {
            view = this.itemView.findViewById(id);
            this.views.put(id, view);
        }
        return (T) view;
    }

    public final ViewHolder setText2(int viewId, CharSequence text) {
        ((TextView) findView(viewId)).setText(text);
        return this;
    }

    /**
     * Targets the radioGroup view whatever row layout was inflated.
     */
    public final ViewHolder setVisible(int visibility) {
        findView(R.id.radioGroup).setVisibility(visibility);
        return this;
    }
}
