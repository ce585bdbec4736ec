/*
 * Item click handler for a list dialog. It maps the tapped row to a value, passes both to the
 * callback with the dialog and tag, and then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class ListDialogItemClickListener implements AdapterView.OnItemClickListener {
    final Dialog dialog;
    final int[] values;
    final ListDialogs.ItemCallback callback;
    final Object tag;

    ListDialogItemClickListener(int[] values, ListDialogs.ItemCallback listener,
                              Dialog dialog, Object extra) {
        this.values = values;
        this.callback = listener;
        this.dialog = dialog;
        this.tag = extra;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view1, int idx, long id) {
        // Rows beyond values, or any row when values is null, use the index itself. For example,
        // values {10, 20} give 20 for row 1 and 2 for row 2.
        int v = (values != null && idx < values.length) ? values[idx] : idx;
        callback.onItemSelected(dialog, idx, v, tag);
        dialog.dismiss();
    }
}
