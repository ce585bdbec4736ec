/*
 * When the voice record dialog is dismissed, runs the edit fragment's back-press handling, but
 * only if the edit screen was opened from the home page.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

public final class BackPressListener implements VoiceRecordDialog.DismissListener {
    final UserInfoEditFragment editFragment;

    public BackPressListener(UserInfoEditFragment fragment) {
        this.editFragment = fragment;
    }

    @Override
    public final void onDismiss() {
        if (UserInfoEditFragment.isFromHomePage(this.editFragment)) {
            this.editFragment.onBackPressed();
        }
    }
}
