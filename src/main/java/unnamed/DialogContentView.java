/*
 * A vertical layout with a larger title above a message. Each text view is hidden when its text is
 * empty, so the dialog takes no room for it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The body of a hint dialog: a title above a message; an empty one is hidden.
 */
public class DialogContentView extends LinearLayout {
    public final TextView titleView;
    public final TextView messageView;

    public DialogContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 16 dp turned into pixels and truncated, for example 48 at density 3, used on all four
        // sides.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        // The size is 18 sp, the unit setTextSize uses when none is given.
        titleView.setTextSize(18);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // GONE rather than INVISIBLE, so an empty title leaves no blank band above the message.
        // TextUtils.isEmpty counts null as empty too.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // The same rule applies to the message: null or "" hides it entirely.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
