/*
 * Adapts a login result into a ready signal for a fragment wrapper. The request goes to the
 * LoginCallback superclass, and onResult calls callback.onReady only on success; the message,
 * params and failures get no handling here.
 */
package unnamed;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

import org.json.JSONObject;

public final class BaseFragmentCallback extends LoginCallback {

    final BaseFragmentWrapper wrapper;
    final BaseFragmentWrapper.ReadyCallback callback;

    public BaseFragmentCallback(BaseFragmentWrapper wrapper, LoginRequest request, BaseFragmentWrapper.ReadyCallback callback) {
        super(request);
        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success, String message, JSONObject params) {
        if (success) {
            callback.onReady();
        }
    }

}
