package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The body of a {@link DialogFactory} dialog: it makes its view, and takes header and footer views,
 * a background and a key listener.
 */
public interface DialogContentHost {

    void addHeaderView(View view);

    void addFooterView(View view);

    /** A colour resource id. */
    void setBackgroundColor(int colorRes);

    void setBackgroundRes(int drawableRes);

    View createView(LayoutInflater inflater, ViewGroup parent);

    void setKeyListener(View.OnKeyListener listener);

    /** A body that lists rows shows the adapter's rows; others have none. */
    default void setAdapterFitHeight(BaseAdapter adapter) {
    }

    default void setItemClickListener(OnItemClickListener listener) {
    }
}
