/*
 * Confirms a sex change. Cancel only logs "n". Confirm logs "y", writes the new value into the sex
 * field and saves the basic info.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

public final class SexConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final UserInfoEditFragment editFragment;
    /**
     * Value written to the sex field when the change is confirmed.
     */
    final String newValue;

    public SexConfirmListener(UserInfoEditFragment fragment, String s) {
        this.editFragment = fragment;
        this.newValue = s;
    }

    @Override
    public final void onCancel(boolean z) {
        StatisticsTracker.getInstance().logActionWithExtras("btn_cfmsex", "bjzl_jbzl", "n", "");
    }

    @Override
    public final void onConfirm(boolean z) {
        StatisticsTracker.getInstance().logActionWithExtras("btn_cfmsex", "bjzl_jbzl", "y", "");
        UserInfoEditFragment.getSexText(this.editFragment).setText(this.newValue);
        UserInfoEditFragment.saveBasicInfo(this.editFragment);
    }
}
