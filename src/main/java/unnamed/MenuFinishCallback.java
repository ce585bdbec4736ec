/*
 * Result callback for a LoginRequest that calls toggleFavoriteFeed on its ActionMenu only when the
 * result is true.
 */
package unnamed;

import org.json.JSONObject;

final class MenuFinishCallback extends JsonResultCallback {
    MenuFinishCallback(ActionMenu controller, LoginRequest request) {
        super(request);

        this.controller = controller;
    }

    @Override
    public final void onResult(boolean result, JSONObject info) {
        if (result) controller.toggleFavoriteFeed();
    }

    final ActionMenu controller;
}
