/*
 * On a menu click, registers a ChangeSignDialogCallback on the dialog factory, carrying this
 * listener and the clicked view. That callback later pops the sign page only when the view's id is
 * the right dialog button.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.ChangeSignFragment;

public final class ChangeSignOperationListener
    implements OnViewActionListener
{

    @Override
    public final void onMenuClick(DialogFactory dialogfactory, View view)
    {
        dialogfactory.setCallback(new ChangeSignDialogCallback(this, view));
    }

    final ChangeSignFragment fragment;

    public ChangeSignOperationListener(ChangeSignFragment changesignfragment)
    {
        fragment = changesignfragment;
    }
}
