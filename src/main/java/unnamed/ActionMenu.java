package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * The forum entries of a page's "more" menu: the items it shows (messages, my threads, share) and
 * what choosing "messages" does, which is to open the forum message list.
 */
public final class ActionMenu {

    private ActionMenu() {
    }

    /** The message list of every board the user takes part in. */
    public static void openMessageList(MenuConfig config) {
        openMessageList(config, 0, null, 1);
    }

    /** The message list of one board ({@code fid}), titled {@code title}; page 1 forum, 2 questions. */
    public static void openMessageList(MenuConfig config, int fid, String title, int page) {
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

    public static MenuItem3 createStarMessageItem() {
        return createItem(MenuType.STAR_MESSAGE, R.string.forum_msg_title, MenuType.MESSAGE);
    }

    public static MenuItem3 createMyThreadItem() {
        return createItem(MenuType.MY_THREAD, R.string.forum_my_posts, MenuType.MY_THREAD);
    }

    public static MenuItem3 createShareItem() {
        return createItem(MenuType.SHARE, R.string.forum_menu_share, MenuType.SHARE);
    }

    private static MenuItem3 createItem(MenuType type, int titleRes, MenuType iconType) {
        MenuItem3 item = new MenuItem3();
        item.type = type;
        item.title = BrivoViaClientApplication.getInstance().getString(titleRes);
        item.iconRes = MenuManager.getIconRes(iconType, false);
        return item;
    }
}
