/*
 * Confirm-dialog listener made for one history row. Confirming removes the row at the stored
 * position through the fragment, using the picker's two lists; cancelling does nothing.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

final class PhoneBindPickerConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    final PhoneBindCountryPicker parent;
    final int position;

    PhoneBindPickerConfirmListener(PhoneBindCountryPicker phoneBindCountryPicker, int i) {
        this.parent = phoneBindCountryPicker;
        this.position = i;
    }
    @Override
    public void onConfirm(boolean z) {
        PhoneBindDialogFragment.removeHistoryItem(this.parent.fragment, this.parent.regionMaps, this.position, this.parent.countryItems);
    }
    @Override
    public void onCancel(boolean z) {
    }
}
