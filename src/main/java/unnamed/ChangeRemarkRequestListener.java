/*
 * Receives the outcome of the remark-set request. Both paths first dismiss the page's loading
 * dialog. On success a result bundle goes back to the page and the page is dismissed; a failure
 * code or a request error shows a toast instead. The remark captured at construction is what gets
 * reported and returned.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.ChangeRemarkFragment;

public final class ChangeRemarkRequestListener
    implements RequestManager.RequestListener
{

    @Override
    public final void onRequestFinished(Request request, Bundle bundle)
    {
        UiHelper.dismissDialogSafely(ChangeRemarkFragment.getLoadingDialog(fragment));
        // ApiResponse.isSuccess decides success from this server code, and the failure branch logs
        // the same code as the event value.
        int i = bundle.getInt("code");
        if(ApiResponse.isSuccess(i))
        {
            StatisticsTracker.getInstance().trackEventWithValue("remarksuccess", "grzy_all", remark);
            Bundle bundle1 = new Bundle();
            // An empty remark falls back to the nickname, so the caller always finds a display
            // string under "remark". For example, a remark of "" stores the page's nickname there.
            if(TextUtils.isEmpty(remark))
                bundle1.putString("remark", ChangeRemarkFragment.getNickName(fragment));
            else
                bundle1.putString("remark", remark);
            bundle1.putLong("targetUcid", ChangeRemarkFragment.getTargetUcid(fragment));
            bundle1.putString("nick_name", ChangeRemarkFragment.getNickName(fragment));
            fragment.setResultBundle(bundle1);
            fragment.dismiss();
        } else
        {
            StatisticsTracker.getInstance().trackEventWithValue("remarkfail", "grzy_all", String.valueOf(i));
            String s = bundle.getString("msg");
            // A server message is shown as-is when present; otherwise a generic string resource is
            // shown.
            if(TextUtils.isEmpty(s))
                ToastUtil3.showToast(R.string.sns_change_remark_request_toast);
            else
                ToastUtil3.showToastText(s);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int j, String s)
    {
        UiHelper.dismissDialogSafely(ChangeRemarkFragment.getLoadingDialog(fragment));
        // The error toast tells a missing network apart from any other failure.
        if(NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE)
            ToastUtil3.showToast(R.string.status_no_network);
        else
            ToastUtil3.showToast(R.string.sns_change_remark_request_toast);
    }

    final ChangeRemarkFragment fragment;
    final String remark;

    public ChangeRemarkRequestListener(ChangeRemarkFragment changeremarkfragment, String s)
    {
        fragment = changeremarkfragment;
        remark = s;
    }
}
