/*
 * Handles a request result for the notification list fragment. On success it empties the list
 * adapter, disables the toolbar's text option and shows the empty state with a message. On error
 * it shows a toast.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;

public final class NotifyListRequestListener implements RequestManager.RequestListener {
    final SnsNotifyListFragment fragment;

    public NotifyListRequestListener(SnsNotifyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        // The returned Bundle is ignored, and the list is emptied whatever it contains.
        this.fragment.listPresenter.adapter.clear();
        SnsNotifyListFragment.getSubToolBar(this.fragment).setOptionTextEnabled(false);
        SnsNotifyListFragment.showStateFor(this.fragment, NGStateView.State.EMPTY,
                SnsNotifyListFragment.getClientApplication(this.fragment).getString(R.string.list_empty_state_msg));
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int status, int ucStatus, String msg) {
        // The status and server message go through ErrorMessageResolver first. A null or empty
        // result falls back to a generic error string, so the toast does not show an empty
        // message.
        msg = ErrorMessageResolver.resolve(status, msg);
        if (TextUtils.isEmpty(msg)) {
            msg = SnsNotifyListFragment.getClientApplication(this.fragment).getString(R.string.wutieba_error_msg);
        }
        ToastUtil3.show(msg);
    }
}
