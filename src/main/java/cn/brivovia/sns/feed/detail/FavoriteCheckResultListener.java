/*
 * Reacts to a favorite-check reply for the detail menu. An empty or missing favoriteId means the
 * item is not a favorite, so it is unmarked and removeFavorite runs if the handler still reports
 * it as marked. Any other id marks the item. Failed replies leave everything unchanged.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;

import cn.brivovia.sns.feed.detail.MenuHandler;

public class FavoriteCheckResultListener extends IResultListener {
    final MenuHandler handler;

    public FavoriteCheckResultListener(MenuHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(Bundle resultBundle) {
        if (resultBundle.getBoolean("result")) {
            if (TextUtils.isEmpty(resultBundle.getString("favoriteId"))) {
                MenuHandler.getFavoriteItem(this.handler).setMarked(false);
                if (MenuHandler.isFavoriteMarked(this.handler)) {
                    MenuHandler.removeFavorite(this.handler);
                }
            } else {
                MenuHandler.getFavoriteItem(this.handler).setMarked(true);
            }
            // The favorite UI is redrawn only after a successful check.
            MenuHandler.refreshFavoriteUi(this.handler);
        }
    }
}
