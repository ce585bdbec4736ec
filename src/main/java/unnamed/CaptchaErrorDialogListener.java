package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/** "A captcha is needed": the dialog closes and the captcha field takes the focus. */
public final class CaptchaErrorDialogListener implements OnViewActionListener {
    final ForumReplyFragment fragment;

    public CaptchaErrorDialogListener(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMenuClick(DialogFactory dialog, View view) {
        dialog.dismiss();
        ForumReplyFragment.getPopupView(fragment).findViewById(R.id.tv_ver_code).requestFocus();
    }
}
