/*
 * Runnable that, when run, passes the change-sign page's sign input to UiHelper.focusEditText,
 * using the page reference given at construction.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.ChangeSignFragment;

public final class ChangeSignKeyboardRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        UiHelper.focusEditText(ChangeSignFragment.getSignEdit(fragment));
    }

    final ChangeSignFragment fragment;

    public ChangeSignKeyboardRunnable(ChangeSignFragment changesignfragment)
    {
        fragment = changesignfragment;
    }
}
