package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * The answer to leaving (or, for its owner, disbanding) a group: on success the quit page cleans
 * up after the group; otherwise the server's reason is shown.
 */
public final class RequestDisbandListener implements RequestManager.RequestListener {
    final QuitGroupFragment fragment;
    final LoadingDialog dialog;

    public RequestDisbandListener(QuitGroupFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.dialog.dismissWithAnimation();
        if (bundle.getLong("code") == 2000000) {
            QuitGroupFragment.onQuitSuccess(this.fragment);
            this.fragment.popCurrentFragment();
        } else if (!TextUtils.isEmpty(bundle.getString("msg"))) {
            ToastUtil3.showText(bundle.getString("msg"));
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.dialog.dismissWithAnimation();
        ToastUtil3.showText(ErrorMessageResolver.resolve(errorCode, errorMessage));
    }
}
