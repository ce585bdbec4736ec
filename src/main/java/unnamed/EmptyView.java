package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The text a list shows in place of its rows when it has none (emptyTextResId).
 */
public final class EmptyView extends TextView {
    public int emptyTextResId;

    public EmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (32 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE && emptyTextResId != 0) {
            setText(emptyTextResId);
        }
        super.setVisibility(visibility);
    }
}
