package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/** "Give up the reply?": yes leaves the page without asking again; either answer closes the dialog. */
public final class ExitConfirmListener implements OnViewActionListener {
    final ForumReplyFragment fragment;

    public ExitConfirmListener(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMenuClick(DialogFactory dialog, View view) {
        dialog.dismiss();
        if (view.getId() == R.id.dialog_btn_right) {
            ForumReplyFragment.setExitConfirmed(fragment);
            fragment.onBackPressed();
        }
    }
}
