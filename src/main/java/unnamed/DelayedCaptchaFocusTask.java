/*
 * Puts the cursor in the reply popup's captcha field and raises the soft keyboard on it, doing
 * nothing once the fragment is no longer added.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/** Focuses the reply's captcha field and opens the keyboard on it. */
public final class DelayedCaptchaFocusTask implements Runnable {
    final ForumReplyFragment fragment;

    public DelayedCaptchaFocusTask(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The task may run after the fragment has left its activity, and getActivity is then null,
        // so it skips.
        if (fragment.isAdded()) {
            View captcha = ForumReplyFragment.getPopupView(fragment).findViewById(R.id.tv_ver_code);
            captcha.requestFocus();
            ToastUtil3.showKeyboard(fragment.getActivity(), captcha);
        }
    }
}
