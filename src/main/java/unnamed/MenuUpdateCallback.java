/*
 * Result callback for a LoginRequest that calls toggleFavorite on its ActionMenu only when the
 * result is true; failures do nothing.
 */
package unnamed;

import org.json.JSONObject;

final class MenuUpdateCallback extends JsonResultCallback {
    MenuUpdateCallback(ActionMenu controller, LoginRequest request) {
        super(request);

        this.controller = controller;
    }

    @Override
    public final void onResult(boolean result, JSONObject info) {
        if (result) controller.toggleFavorite();
    }

    final ActionMenu controller;
}
