/*
 * Runnable that, when run, passes the change-remark page's remark input to UiHelper.focusEditText,
 * using the page reference given at construction.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.ChangeRemarkFragment;

public final class ChangeRemarkKeyboardRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        UiHelper.focusEditText(ChangeRemarkFragment.getRemarkEdit(fragment));
    }

    final ChangeRemarkFragment fragment;

    public ChangeRemarkKeyboardRunnable(ChangeRemarkFragment changeremarkfragment)
    {
        fragment = changeremarkfragment;
    }
}
