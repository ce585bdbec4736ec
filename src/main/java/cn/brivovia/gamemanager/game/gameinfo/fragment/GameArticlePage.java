/*
 * Presents three article-list tabs as web pages and adds share and favorite actions to the
 * multi-web page base. It listens for a webview notification that carries favorite info as JSON.
 * It parses that info into favoriteParameter and looks up whether the id is already a favorite.
 * Other notifications are passed to the base class. addFavorite and removeFavorite pass the stored
 * parameter to AppUtils.handleCollect and flip the local flag that isFavorite reports.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;
import cn.brivovia.share.core.ShareParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.FavoriteHelper;
import unnamed.FavoriteParameter;
import unnamed.ShareHelper;
import unnamed.Logger;
import unnamed.Navigable;
import unnamed.Closable;
import unnamed.TabItem;
import unnamed.AppUtils;
import unnamed.ShareUtils;

public class GameArticlePage extends AbstractMultiWebPage implements INotify, Navigable, Closable {
    private ShareParameter shareParameter2;
    private FavoriteParameter favoriteParameter;
    /**
     * Local favorite flag. It stays false until favorite info arrives and is looked up, and
     * afterwards it changes only through the add and remove calls.
     */
    private boolean favorite;
    private String title = "";

    @Override
    public final List<TabItem> dispatchGuildInfoChanged() {
        List<TabItem> menuEntries = new ArrayList<TabItem>();
        TabItem item = new TabItem();
        item.index = 0;
        item.title = application.getString(R.string.zxzx);
        item.url = baseUrl + "/article/list-news.html";
        menuEntries.add(item);

        item = new TabItem();
        item.index = 1;
        item.title = application.getString(R.string.hdzx);
        item.url = baseUrl + "/article/list-activity.html";
        menuEntries.add(item);

        item = new TabItem();
        item.index = 2;
        item.title = application.getString(R.string.plq);
        item.url = baseUrl + "/article/list-broke.html";
        menuEntries.add(item);

        return menuEntries;
    }

    @Override
    public final String getPageType() {
        return "game_article";
    }

    @Override
    protected final void registerNotifications() {
        // Calling super first keeps the base page's own notifications registered. This extra id is
        // paired with the unregister below.
        super.registerNotifications();
        FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_webview_event_set_favorite_info", this);
    }

    @Override
    protected final void unregisterNotifications() {
        super.unregisterNotifications();
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_webview_event_set_favorite_info", this);
    }

    @Override
    public void onNotify(Notification notification) {
        // If json_value is missing or is not valid JSON, parsing throws before anything is
        // assigned. The exception is logged, and favoriteParameter and favorite keep their earlier
        // values.
        if ("base_biz_webview_event_set_favorite_info".equals(notification.mId)) {
            try {
                String value = notification.mBundleData.getString("json_value");
                favoriteParameter = BrivoViaClientJSBridge.getFavoriteParameter(new JSONObject(value));
                cache.listener = this;
                favorite = FavoriteHelper.isFavorite(favoriteParameter.favoriteId);
            } catch (Exception e) {
                Logger.logError();
            }
        } else {
            super.onNotify(notification);
        }
    }

    @Override
    public final void share() {
        // Does nothing unless the fragment is attached, which getActivity needs, and the inherited
        // shareParameter is set. The share is reported before the stat action is attached and the
        // share UI is opened.
        if (isAdded() && shareParameter != null) {
            ShareHelper.reportShare(shareParameter);
            shareParameter.setStatAction("share_stat_action_im_friend",
                    "btn_myfrishare`qt_fxtc``");
            ShareUtils.share(getActivity(), shareParameter);
        }
    }

    @Override
    public final boolean isFavorite() {
        return favorite;
    }

    @Override
    public final void addFavorite() {
        // Uses the favoriteParameter taken from the most recent favorite-info notification.
        AppUtils.handleCollect(favoriteParameter, true);
        // 收藏后状态应该设为true
        favorite = true;
    }

    @Override
    public final void removeFavorite() {
        AppUtils.handleCollect(favoriteParameter, false);
        favorite = false;
    }

    @Override
    public final CharSequence dispatchGuildArticleChanged() {
        return application.getString(R.string.yxzx);
    }
}
