package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/** "Wrong captcha, type it again?": yes focuses the captcha field; either answer closes the dialog. */
public final class CaptchaRetryListener implements OnViewActionListener {
    final ForumReplyFragment fragment;

    public CaptchaRetryListener(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMenuClick(DialogFactory dialog, View view) {
        dialog.dismiss();
        if (view.getId() == R.id.dialog_btn_right) {
            ForumReplyFragment.getPopupView(fragment).findViewById(R.id.tv_ver_code).requestFocus();
        }
    }
}
