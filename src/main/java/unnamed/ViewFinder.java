/*
 * Keeps a row's child views by id in a SparseArray, so a found view is looked up under root only
 * once.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The child views of one list row, looked up by id once and kept.
 */
public final class ViewFinder {
    private final View root;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewFinder(View root) {
        this.root = root;
    }

    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // A view not found is stored as null, so the next call searches for it again.
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked: a wrong T at the call site fails there with a ClassCastException.
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }
}
