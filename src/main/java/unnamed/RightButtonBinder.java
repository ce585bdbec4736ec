package unnamed;

import android.widget.TextView;

/** The right button under the account pages. */
public final class RightButtonBinder {
    public final TextView view;

    public RightButtonBinder(TextView view) {
        this.view = view;
    }
}
