package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.PopupWindow;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * A page's "more" menu: the forum entries it shows (messages, my threads, share), what choosing
 * "messages" does (open the forum message list), and, for one menu shown in a popup, the favourite
 * entries it toggles and its closing.
 */
public final class ActionMenu {
    private final MenuConfig config;
    /** The popup the menu is shown in, while it is shown. */
    public PopupWindow popup;

    public ActionMenu(MenuConfig config) {
        this.config = config;
    }

    /** The page's favourite entry, after a login when one was needed: adds or removes the favourite. */
    public void toggleFavorite() {
        toggle(config.favoriteListener);
    }

    /** The same for the favourite entry of a feed. */
    public void toggleFavoriteFeed() {
        toggle(config.favoriteFeedListener);
    }

    private static void toggle(Navigable favorite) {
        if (favorite == null) {
            return;
        }
        if (favorite.isFavorite()) {
            favorite.removeFavorite();
        } else {
            favorite.addFavorite();
        }
    }

    /** Closes the popup when it is still shown. */
    public void dismissSafely() {
        if (popup != null && popup.isShowing()) {
            try {
                popup.dismiss();
            } catch (RuntimeException e) {
                Logger.logError("menu popup already gone: " + e);
            }
        }
        popup = null;
    }

    /** The message list of every board the user takes part in. */
    public static void openMessageList(MenuConfig config) {
        openMessageList(config, 0, null, 1);
    }

    public static void openMessageList(MenuConfig config, int fid, String title, int page) {
        startMessageListFragment(config, fid, title, page);
    }

    /** The message list of one board ({@code fid}), titled {@code title}; page 1 forum, 2 questions. */
    public static void startMessageListFragment(MenuConfig config, int fid, String title, int page) {
        Bundle bundle = new Bundle();
        if (fid > 0) {
            bundle.putInt("fid", fid);
        }
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        bundle.putInt("page", page);
        if (config != null && config.statInfo != null) {
            bundle.putString("a1", config.statInfo.a1);
        }
        FrameworkFacade.getInstance().getEnvironment().startFragment(ForumMsgListFragment.class.getName(), bundle);
    }

    /** The message list from a page that belongs to no board. */
    public static void show(MenuConfig config) {
        openMessageList(config);
    }

    /** The message list of the board a page belongs to, titled after the board. */
    public static void showForForum(MenuConfig config, int fid, String forumName, int page) {
        String title = forumName == null ? null
                : forumName + BrivoViaClientApplication.getInstance().getString(R.string.theme_msglist);
        openMessageList(config, fid, title, page);
    }

    public static MoreMenuItem createStarMessageItem() {
        return createItem(MenuType.STAR_MESSAGE, R.string.forum_msg_title, MenuType.MESSAGE);
    }

    public static MoreMenuItem createMyThreadItem() {
        return createItem(MenuType.MY_THREAD, R.string.forum_my_posts, MenuType.MY_THREAD);
    }

    public static MoreMenuItem createShareItem() {
        return createItem(MenuType.SHARE, R.string.forum_menu_share, MenuType.SHARE);
    }

    private static MoreMenuItem createItem(MenuType type, int titleRes, MenuType iconType) {
        MoreMenuItem item = new MoreMenuItem();
        item.type = type;
        item.title = BrivoViaClientApplication.getInstance().getString(titleRes);
        item.iconRes = MenuManager.getIconRes(iconType, false);
        return item;
    }
}
