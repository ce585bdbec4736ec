/*
 * Runnable that, when run, passes the change-nickname page's nickname input to
 * UiHelper.focusEditText, using the page reference given at construction.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.ChangeNickNameFragment;

public final class ChangeNickNameKeyboardRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        UiHelper.focusEditText(ChangeNickNameFragment.getNickNameEdit(fragment));
    }

    final ChangeNickNameFragment fragment;

    public ChangeNickNameKeyboardRunnable(ChangeNickNameFragment changenicknamefragment)
    {
        fragment = changenicknamefragment;
    }
}
