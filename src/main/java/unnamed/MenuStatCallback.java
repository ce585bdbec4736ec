/*
 * Result callback for a LoginRequest that holds a MenuConfig, item id, title and flags. On a true
 * result it passes all four to ActionMenu.startMessageListFragment; a false result does nothing.
 */
package unnamed;

import org.json.JSONObject;

final class MenuStatCallback extends JsonResultCallback {

    final MenuConfig config;
    final int itemId;
    final String title;
    final int flags;

    MenuStatCallback(LoginRequest request, MenuConfig config, int itemId,
                     String title, int flags) {
        super(request);

        this.config = config;
        this.itemId = itemId;
        this.title = title;
        this.flags = flags;
    }

    @Override
    public final void onResult(boolean result, JSONObject info) {
        if (result) {
            ActionMenu
                    .startMessageListFragment(config, itemId, title, flags);
        }
    }
}
