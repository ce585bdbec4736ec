/*
 * Handles the result of a voice update for the edit screen. An error dismisses the dialog, shows a
 * no-network or voice-record toast, and refreshes the voice view.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

public final class VoiceRequestListener implements RequestManager.RequestListener {
    final UserInfoEditFragment editFragment;

    public VoiceRequestListener(UserInfoEditFragment fragment) {
        this.editFragment = fragment;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        UiHelper.dismissDialogSafely(UserInfoEditFragment.getLoadingDialog(this.editFragment));
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ToastUtil3.showToast(R.string.status_no_network);
        } else {
            ToastUtil3.showToast(R.string.sns_voice_record_toast);
        }
        UserInfoEditFragment.refreshVoice(this.editFragment);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Finished results are handled only while the fragment is added, and the dialog is
        // dismissed inside that check.
        if (this.editFragment.isAdded()) {
            UiHelper.dismissDialogSafely(UserInfoEditFragment.getLoadingDialog(this.editFragment));
            // On success the stored voice info is replaced with the fragment's current voice info,
            // and an edit screen opened from the home page closes.
            if (UserInfoEditFragment.isUpdateSuccessful(this.editFragment, bundle)) {
                UserInfoEditFragment.getHomePageInfo(this.editFragment).userVoiceInfo = UserInfoEditFragment.getVoiceInfo(this.editFragment);
                if (UserInfoEditFragment.isFromHomePage(this.editFragment)) {
                    this.editFragment.onBackPressed();
                }
            }
        }
    }
}
