/*
 * Runnable that, when run, passes the add-tag page's tag input to UiHelper.focusEditText, using
 * the page reference given at construction.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.AddTagFragment;

public final class AddTagKeyboardRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        UiHelper.focusEditText(AddTagFragment.getTagEdit(fragment));
    }

    final AddTagFragment fragment;

    public AddTagKeyboardRunnable(AddTagFragment addtagfragment)
    {
        fragment = addtagfragment;
    }
}
