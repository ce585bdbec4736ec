package unnamed;

import android.text.TextUtils;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

/**
 * The title bar of the thread editor: back leaves (through the editor's own exit check), the
 * "send" text checks the title and the text, the right to post, and then sends, asking for the
 * captcha first when the board wants one.
 */
public final class ForumEditToolBarListener extends TitleBarListener {
    final ForumEditFragment fragment;

    public ForumEditToolBarListener(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onOptionTextRightClick() {
        if (ForumEditFragment.isTitleEmpty(fragment)) {
            ToastUtil3.showToast(R.string.forum_edit_title_invalid);
            fragment.titleEdit.requestFocus();
            return;
        }
        if (ForumEditFragment.isContentInvalid(fragment)) {
            ToastUtil3.showToast(R.string.forum_edit_content_invalid);
            fragment.contentEdit.requestFocus();
            return;
        }
        if (ForumEditFragment.checkNewThreadAllowed(fragment)) {
            ToastUtil3.hideKeyboard(fragment.getActivity(), fragment.contentEdit.getWindowToken());
            ForumEditFragment.submitWithCaptcha(fragment);
        }
    }
}
