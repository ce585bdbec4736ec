/*
 * On confirm, clears the voice field: hides the play icon, shows the default voice hint, removes
 * the left icon and the attached item, then starts the voice upload. Cancel does nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

public final class VoiceClearConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final UserInfoEditFragment editFragment;

    public VoiceClearConfirmListener(UserInfoEditFragment fragment) {
        this.editFragment = fragment;
    }

    @Override
    public final void onCancel(boolean z) {
    }

    @Override
    public final void onConfirm(boolean z) {
        UserInfoEditFragment.getVoicePlayIcon(this.editFragment).setVisibility(View.GONE);
        // With no default info the hint becomes an empty string.
        UserInfoEditFragment.getVoiceText(this.editFragment).setHint(UserInfoEditFragment.getHomePageInfo(this.editFragment).userDefaultInfo == null ? "" : UserInfoEditFragment.getHomePageInfo(this.editFragment).userDefaultInfo.voice);
        UserInfoEditFragment.getVoiceText(this.editFragment).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        UserInfoEditFragment.getVoiceText(this.editFragment).setTag(null);
        UserInfoEditFragment.requestVoiceUpload(this.editFragment);
    }
}
