package unnamed;

import android.view.View;

final class ChangeSignDialogCallback
    implements DialogFactory.Callback
{

    @Override
    public final void onDialogResult()
    {
        // Only the view with id R.id.dialog_btn_right closes the page. Any other id does nothing.
        switch(view.getId())
        {
        default:
            break;

        case R.id.dialog_btn_right: 
            outer.fragment.popCurrentFragment();
            break;
        }
    }

    final ChangeSignOperationListener outer;
    final View view;

    ChangeSignDialogCallback(ChangeSignOperationListener changesignoperationlistener, View view1)
    {
        outer = changesignoperationlistener;
        view = view1;
    }
}
