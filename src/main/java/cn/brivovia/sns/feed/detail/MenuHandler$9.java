package cn.brivovia.sns.feed.detail;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;

import cn.brivovia.sns.feed.detail.MenuHandler;

public class MenuHandler$9 extends IResultListener {
    final /* synthetic */ MenuHandler this$0;

    public MenuHandler$9(MenuHandler this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResult(Bundle resultBundle) {
        if (resultBundle.getBoolean("result")) {
            // A null or empty favoriteId means the item is not marked; the removal also runs when
            // the handler still counts it as marked.
            if (TextUtils.isEmpty(resultBundle.getString("favoriteId"))) {
                MenuHandler.getFavoriteItem(this.this$0).setMarked(false);
                if (MenuHandler.isFavoriteMarked(this.this$0)) {
                    MenuHandler.removeFavorite(this.this$0);
                }
            } else {
                MenuHandler.getFavoriteItem(this.this$0).setMarked(true);
            }
            // A false result changes nothing, not even the UI.
            MenuHandler.refreshFavoriteUi(this.this$0);
        }
    }
}
