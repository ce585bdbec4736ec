/*
 * Handles the result of saving the sign on the change-sign page. Both callbacks act only while the
 * fragment is still added, and each dismisses the loading dialog first. A finished request either
 * shows a toast for one specific code, or returns the entered sign to the caller and pops the
 * page.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.ChangeSignFragment;

public final class ChangeSignRequestListener
    implements RequestManager.RequestListener
{

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int j, String s)
    {
        // Skipping a fragment that is no longer added keeps the callback from touching the views
        // and resources of a page that is gone.
        if(fragment.isAdded())
        {
            UiHelper.dismissDialogSafely(ChangeSignFragment.getLoadingDialog(fragment));
            if(NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE)
                ToastUtil3.showToast(R.string.status_no_network);
            else
                ToastUtil3.showToastText(ChangeSignFragment.getAppInstance(fragment).getString(R.string.sns_user_info_edit_toast_3));
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle)
    {
        if(fragment.isAdded())
        {
            UiHelper.dismissDialogSafely(ChangeSignFragment.getLoadingDialog(fragment));
            // Only code 5000420 keeps the page open with a toast. Every other code is handled as a
            // save and closes the page.
            if(bundle.getInt("code") == 5000420)
            {
                ToastUtil3.showToastText(ChangeSignFragment.getApp(fragment).getString(R.string.sns_change_sign_request_toast));
            } else
            {
                Bundle bundle1 = new Bundle();
                // The sign sent back is read from the input field at this moment, not from the
                // request.
                bundle1.putString("result_sign", ChangeSignFragment.getInputSign(fragment));
                fragment.setResultBundle(bundle1);
                fragment.popCurrentFragment();
            }
        }
    }

    final ChangeSignFragment fragment;

    public ChangeSignRequestListener(ChangeSignFragment changesignfragment)
    {
        fragment = changesignfragment;
    }
}
