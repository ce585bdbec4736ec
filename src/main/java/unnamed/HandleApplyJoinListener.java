package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Takes the server's answer to a handled join request: the loading dialog goes, and the answer
 * (or the error, with its code) reaches the caller's callback.
 */
final class HandleApplyJoinListener implements RequestManager.RequestListener {
    final GroupImManager owner;
    final LoadingDialog loadingDialog;
    final GroupImManager.GroupOperationResultCallback callback;

    HandleApplyJoinListener(GroupImManager groupImManager, LoadingDialog loadingDialog, GroupImManager.GroupOperationResultCallback callback) {
        this.owner = groupImManager;
        this.loadingDialog = loadingDialog;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.loadingDialog.dismissWithAnimation();
        this.callback.onSuccess(bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.loadingDialog.dismissWithAnimation();
        Bundle failure = bundle != null ? bundle : new Bundle();
        failure.putInt("errorCode", errorCode);
        failure.putString("msg", errorMessage);
        this.callback.onFailure(failure);
    }
}
