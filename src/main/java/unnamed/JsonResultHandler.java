/*
 * JSON result callback tied to a RecommendGameGroupListView. It passes the login request to
 * JsonResultCallback and keeps the owning view.
 */
package unnamed;

import org.json.JSONObject;

final class JsonResultHandler extends JsonResultCallback {
    final RecommendGameGroupListView owner;

    JsonResultHandler(RecommendGameGroupListView owner, LoginRequest callback) {
        super(callback);
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean success, JSONObject json) {
    }
}
