/*
 * Login outcome handler for sharing. After a successful login it opens the publish page through
 * the controller, using the saved bundle, thumbnail and URL. A failed login is ignored.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONObject;

final class ShareCheckCallback extends LoginCallback {
    final ShareUrlController outer;
    final Bundle bundle;
    final String thumbUrl;
    final String url;

    ShareCheckCallback(ShareUrlController outer, LoginRequest loginRequest, Bundle bundle,
            String thumbUrl, String url) {
        super(loginRequest);
        this.outer = outer;
        this.bundle = bundle;
        this.thumbUrl = thumbUrl;
        this.url = url;
    }

    @Override
    public final void onResult(boolean success, String msg, JSONObject result) {
        if (success) {
            this.outer.openPublish(this.bundle, this.thumbUrl, this.url);
        }
    }
}
