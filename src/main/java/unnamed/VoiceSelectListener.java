/*
 * Applies a recorded voice to the edit screen when its subtitle is not empty. It shows the play
 * icon, clears the hint, sets the left icon and attaches the item to the field.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

public final class VoiceSelectListener implements VoiceRecordDialog.VoiceResultCallback {
    final UserInfoEditFragment editFragment;

    public VoiceSelectListener(UserInfoEditFragment fragment) {
        this.editFragment = fragment;
    }

    @Override
    public final void onResult(HobbyItem item) {
        if (!TextUtils.isEmpty(item.subtitle)) {
            UserInfoEditFragment.getVoicePlayIcon(this.editFragment).setVisibility(View.VISIBLE);
            UserInfoEditFragment.getVoiceText(this.editFragment).setHint("");
            UserInfoEditFragment.getVoiceText(this.editFragment).setCompoundDrawablesWithIntrinsicBounds(R.drawable.sns_user_info_edit_2, 0, 0, 0);
            UserInfoEditFragment.getVoiceText(this.editFragment).setTag(item);
            // The upload starts only when isVoiceChanged reports a change. An empty subtitle
            // leaves the field untouched and sends nothing.
            if (UserInfoEditFragment.isVoiceChanged(this.editFragment)) {
                UserInfoEditFragment.requestVoiceUpload(this.editFragment);
            }
        }
    }
}
