/*
 * Inflates the custom_toast layout with no parent and keeps the resulting view together with its
 * context. The cast throws ClassCastException if that layout's root is not a LinearLayout.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public final class InflatedLayoutHolder {
    View view;
    Context context;

    public InflatedLayoutHolder(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = (LinearLayout) inflater.inflate(R.layout.custom_toast, null);
    }
}
