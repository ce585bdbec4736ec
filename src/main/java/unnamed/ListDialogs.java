package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 列表对话框工具
 */
public final class ListDialogs {
    /**
     * Callback interface for selected item
     */
    public interface ItemCallback {
        void onItemSelected(Dialog dialog, int index, int value, Object extra);
    }

    /**
     * Show a dialog with msgs items. This dialog contains title on top
     * and the items in a list.
     * @param act activity
     * @param title Title of the dialog
     * @param msgs list content in dialog
     * @param values values associated with msgs
     * @param extra object depended on caller
     * @param listener Event listener when item selected
     */
    public static void showListDialog(
            Activity act, CharSequence title, List<CharSequence> msgs, List<Integer> values,
            Object extra, ItemCallback listener) {
        // values must be non-null and each element is unboxed, so a null element throws here. Its
        // size need not match msgs.
        int[] intValues = new int[values.size()];
        for (int i = 0; i < intValues.length; i++) {
            intValues[i] = values.get(i);
        }
        showListDialog(act, title, msgs.toArray(new CharSequence[msgs.size()]), intValues, extra, listener);
    }

    /**
     * Show a dialog with msgs items. This dialog contains title on top
     * and the items in a list.
     * @param act activity
     * @param title Title of the dialog
     * @param msgs list content in dialog
     * @param values value associated with msgs
     * @param extra object depended on caller
     * @param listener Event listener when item selected
     */
    public static void showListDialog(
            Activity act, CharSequence title, CharSequence[] msgs, int[] values,
            Object extra, ItemCallback listener) {

        CustomDialog.Builder builder = new CustomDialog.Builder(act);

        LayoutInflater inflater = LayoutInflater.from(act);
        View layout = inflater.inflate(R.layout.official_message_item_click_base, null);
        ListView list = (ListView) layout.findViewById(R.id.ofmsg_item_listview);
        ArrayAdapter<CharSequence> adapter =
                new ArrayAdapter<CharSequence>(act, R.layout.two_line_list_item, msgs);
        list.setAdapter(adapter);
        builder.setView(layout);
        builder.setTitle(title);
        // The dialog is not cancelable, so the back key does not close it; the item click listener
        // dismisses it after the callback.
        builder.setCancelable(false);

        Dialog dialog = builder.create().getDialog();
        dialog.show();
        // The listener is attached after create so it holds the built dialog that it dismisses.
        list.setOnItemClickListener(new ListDialogItemClickListener(values, listener, dialog, extra));
    }
}
