/*
 * Handles the reply to the can-apply request that FriendController builds. A finished reply with
 * data completes the callback with true, and an error fails it. When the error code is 5004000, it
 * first shows a mobile verification dialog, whose result flows through VerifyDialogCallback and
 * VerifyResultCallback back into the same LoadCallback. Replies of other request types are
 * ignored.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.guild.biz.management.guildmanager.MobileVerifyFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

final class CheckCanApplyCallback implements RequestManager.RequestListener {

    final LoadCallback callback;
    final FriendController controller;

    CheckCanApplyCallback(FriendController controller, LoadCallback loadCallback) {
        this.controller = controller;
        this.callback = loadCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        switch (request.getRequestType()) {
            case 40014:
                // A finished reply with a null bundle triggers no callback, so the listener
                // receives nothing.
                if (data != null) {
                    this.callback.onCompleted(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorCode, int subErrorCode, String errorMsg) {
        switch (request.getRequestType()) {
            case 40014:
                if (errorCode == 5004000) {
                    // Both dialog strings and the dialog host come from the activity the
                    // environment reports as current.
                    String title = this.controller.getEnvironment().getCurrentActivity().getString(R.string.verify_dialog_title);
                    String content = this.controller.getEnvironment().getCurrentActivity().getString(R.string.verify_dialog_content);

                    VerifyResultCallback verifyCallback = new VerifyResultCallback(this.controller, this.callback);
                    JSONObject arg = new JSONObject();
                    ToastUtil3.put(arg, "title", title);
                    ToastUtil3.put(arg, "content", content);
                    // The dialog result goes VerifyDialogCallback, then VerifyResultCallback, then
                    // this.callback, so a successful verification completes it with true.
                    MobileVerifyFragment fragment = MobileVerifyFragment.newInstance(new VerifyDialogCallback(this.controller, verifyCallback), arg);
                    ((BaseActivityWrapper) this.controller.getEnvironment().getCurrentActivity()).showDialogFragment(fragment);
                }
                // Runs for every error of this type, right after the dialog is shown when one was.
                // The callback can therefore receive a failure now and a verification completion
                // later.
                this.callback.onFailed(errorCode, errorMsg);
                break;
            default:
                break;
        }
    }
}
