/*
 * Builds a dialog whose content is a vertical column of text rows, one per ChoiceMenuItem in list
 * order. Each row's click listener closes the dialog and then runs that item's callback.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A dialog that lists choices by name; tapping one closes the dialog and runs its callback.
 */
public final class ChoiceMenu extends Dialog {

    /** What a choice does when it is tapped. */
    public interface ChoiceMenuCallback {
        void onSelected();
    }

    public ChoiceMenu(Context context, List<ChoiceMenuItem> items) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The padding is 16 density-independent pixels converted to pixels, with the int cast
        // truncating. On a screen of density 2.0 this gives 32 pixels on every side of a row.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (final ChoiceMenuItem item : items) {
            TextView row = new TextView(context);
            row.setText(item.name);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss is requested before the callback runs. An item whose callback is
                    // null only closes the menu.
                    dismiss();
                    if (item.callback != null) {
                        item.callback.onSelected();
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
    }
}
