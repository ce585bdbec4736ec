/*
 * Item callback for the bind dialog's phone history list: obj selects the action and obj2 is the
 * row index. Action 0 asks, in a confirm dialog kept on the fragment, whether to remove that row,
 * and removes it only on confirm. Action 1 copies the chosen row's account into the phone field
 * and closes the dropdown. Any other action value does nothing.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PhoneBindCountryPicker implements ItemCallback {
    final PhoneBindDialogFragment fragment;
    /**
     * Rows are HashMaps, and the value under Integer key 1 is formatted into the confirm message
     * for action 0.
     */
    final ArrayList regionMaps;
    /**
     * AccountInfo rows; for action 1, the account of the picked row is written into the phone
     * field.
     */
    final List countryItems;

    public PhoneBindCountryPicker(PhoneBindDialogFragment fragment, ArrayList arrayList, List list) {
        this.fragment = fragment;
        this.regionMaps = arrayList;
        this.countryItems = list;
    }

    @Override
    public void callback(Object obj, Object obj2) {
        int intValue;
        switch (((Integer) obj).intValue()) {
            case 0:
                intValue = ((Integer) obj2).intValue();
                String str = (String) ((HashMap) this.regionMaps.get(intValue)).get(1);
                String string = PhoneBindDialogFragment.getAppContext(this.fragment).getString(R.string.account_country_list);
                Object[] objArr = {str};
                // The row's label fills the format slot of the account_country_list resource
                // string, and the result becomes the dialog's message.
                String string2 = String.format(string, objArr);
                // The dialog is created once and kept on the fragment, so later picks reuse it and
                // only overwrite its texts, message and listener.
                if (PhoneBindDialogFragment.getPendingTask(this.fragment) == null) {
                    PhoneBindDialogFragment.setPendingTask(this.fragment, new ConfirmDialog(this.fragment.getActivity()));
                }
                PhoneBindDialogFragment.getPendingTask(this.fragment).setTitle(PhoneBindDialogFragment.getAppContext(this.fragment).getString(R.string.account_tip_title));
                PhoneBindDialogFragment.getPendingTask(this.fragment).setCancelText(PhoneBindDialogFragment.getAppContext(this.fragment).getString(R.string.account_picker_cancel));
                PhoneBindDialogFragment.getPendingTask(this.fragment).setConfirmText(PhoneBindDialogFragment.getAppContext(this.fragment).getString(R.string.account_picker_confirm));
                ConfirmDialog pendingTask = PhoneBindDialogFragment.getPendingTask(this.fragment);
                int length = string2.length();
                int color = PhoneBindDialogFragment.getAppContext(this.fragment).getResources().getColor(R.color.account_highlight_text);
                pendingTask.setColoredMessage(string2, length, color);
                // A new listener is made for each pick and captures this row index, so confirming
                // removes the row picked most recently. For example, after picking rows 1 and then
                // 3, a confirm removes row 3.
                PhoneBindDialogFragment.getPendingTask(this.fragment).listener = new PhoneBindPickerConfirmListener(this, intValue);
                PhoneBindDialogFragment.getPendingTask(this.fragment).showWithOptions(true, false);
                return;
            case 1:
                intValue = ((Integer) obj2).intValue();
                AccountInfo accountInfo = (AccountInfo) this.countryItems.get(intValue);
                EditText phoneInput = PhoneBindDialogFragment.getPhoneInput(this.fragment);
                String str2 = accountInfo.account;
                phoneInput.setText(str2);
                // The expanded flag is toggled, while the list is hidden, the history is reset and
                // the arrow is set to point down whatever the flag was.
                PhoneBindDialogFragment.setExpanded(this.fragment, !PhoneBindDialogFragment.isExpanded(this.fragment));
                PhoneBindDialogFragment.getListView(this.fragment).setVisibility(View.GONE);
                PhoneBindDialogFragment.resetHistoryList(this.fragment);
                ImageView arrowView = PhoneBindDialogFragment.getArrowView(this.fragment);
                Resources resources = PhoneBindDialogFragment.getAppContext(this.fragment).getResources();
                arrowView.setImageDrawable(resources.getDrawable(R.drawable.account_arrow_down));
                return;
            default:
                return;
        }
    }
}
