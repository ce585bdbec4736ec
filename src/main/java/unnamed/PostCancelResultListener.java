/*
 * Closes the handler's loading dialog when the deprive-position request ends, then reports success
 * or failure to the handler's callback if one is set.
 */
package unnamed;

import android.os.Parcelable;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

final class PostCancelResultListener implements BaseRequest.RequestCallback {
    final PostCancelConfirmListener parent;

    PostCancelResultListener(PostCancelConfirmListener postCancelConfirmListener) {
        parent = postCancelConfirmListener;
    }

    @Override
    public final void onFinish(Request request, Parcelable parcelable) {
        parent.owner.dismissLoading();
        if (parent.owner.callback != null) {
            parent.owner.callback.onSuccess();
        }
    }

    @Override
    public final void onError(Request request, long j, int i, String str) {
        parent.owner.dismissLoading();
        if (parent.owner.callback != null) {
            // The long code is narrowed through its decimal string; parseInt throws for values
            // outside the int range, such as 3000000000.
            parent.owner.callback.onFailure(Integer.parseInt(String.valueOf(j)), str);
        }
    }
}
