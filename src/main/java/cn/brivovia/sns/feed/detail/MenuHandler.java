package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import unnamed.Callback2;
import unnamed.DialogFactory;
import unnamed.DialogFactory2;
import unnamed.MenuItem;
import unnamed.RequestStateTracker;
import unnamed.TopicDetailModel;
import unnamed.TopicIdResolver;

/**
 * The "more" menu of a topic page: follow or unfollow the author and keep the topic as a favorite.
 * reload asks for the follow state, the favorite state and (on guild topics) the user's roles.
 * The chosen action is handed to callback.
 */
public class MenuHandler {
    public static final int ACTION_FOLLOW = 1;
    public static final int ACTION_FAVORITE = 2;

    /** What the user may do in the topic's guild. */
    public static final class GuildState {
        public final Privilege privilege = new Privilege();
    }

    public static final class Privilege {
        public int[] myRoleTypes;
    }

    /** The favorite entry of the menu. */
    public static final class FavoriteItem {
        boolean marked;

        public void setMarked(boolean marked) {
            this.marked = marked;
        }

        public boolean isMarked() {
            return marked;
        }
    }

    final TopicDetailFragment fragment;
    final TopicDetailModel model;
    final SubToolBar toolBar;
    public Callback2<Integer> callback;
    private final RequestStateTracker requestTracker = new RequestStateTracker();
    private final GuildState guildState = new GuildState();
    private final FavoriteItem favoriteItem = new FavoriteItem();
    /** The favorite state this page last set itself. */
    private boolean favoriteMarked;
    private int relationState;
    private int followState;
    private final MenuItem.Builder<Integer> menu = new MenuItem.Builder<>();

    public MenuHandler(TopicDetailFragment fragment, TopicDetailModel model, SubToolBar toolBar) {
        this.fragment = fragment;
        this.model = model;
        this.toolBar = toolBar;
        reload();
    }

    public static GuildState getGuildState(MenuHandler handler) {
        return handler.guildState;
    }

    public static RequestStateTracker getRequestTracker(MenuHandler handler) {
        return handler.requestTracker;
    }

    public static void setRelationState(MenuHandler handler, int state) {
        handler.relationState = state;
    }

    public static void setFollowState(MenuHandler handler, int state) {
        handler.followState = state;
    }

    public static int getFollowTarget(MenuHandler handler) {
        return handler.followState;
    }

    /** States 1 (following) and 3 (following each other) count as followed. */
    public static boolean isFollowing(int state) {
        return state == 1 || state == 3;
    }

    public static FavoriteItem getFavoriteItem(MenuHandler handler) {
        return handler.favoriteItem;
    }

    public static boolean isFavoriteMarked(MenuHandler handler) {
        return handler.favoriteMarked;
    }

    public static void removeFavorite(MenuHandler handler) {
        handler.favoriteMarked = false;
        FrameworkFacade.getInstance().getEnvironment().sendMessage("favorite_delete", handler.favoriteArgs());
    }

    public static void refreshFollowUi(MenuHandler handler) {
        handler.buildMenu();
    }

    public static void refreshFavoriteUi(MenuHandler handler) {
        handler.buildMenu();
    }

    private GuildUserInfo getAuthor() {
        TopicInfo info = model.infoStore.getInfo();
        return info != null ? info.getAuthor() : null;
    }

    private Bundle favoriteArgs() {
        Bundle bundle = new Bundle();
        bundle.putInt("resourceType", 3);
        TopicInfo info = model.infoStore.getInfo();
        bundle.putString("contentId", info != null ? info.getId() : null);
        return bundle;
    }

    /** Asks again for every state the menu shows. */
    public void reload() {
        GuildUserInfo author = getAuthor();
        if (author != null) {
            Bundle args = new Bundle();
            args.putLong("targetUcid", author.getUcid());
            requestTracker.setRequestState("sns_relationship_follow_user_status".hashCode(), 2);
            fragment.sendMessageForResult("sns_relationship_follow_user_status", args, new MenuHandler$3(this));
        }
        if (TopicIdResolver.mode == 2) {
            requestTracker.setRequestState("guild_get_my_privilege".hashCode(), 2);
            fragment.sendMessageForResult("guild_get_my_privilege", null, new MenuHandler$2(this));
        }
        fragment.sendMessageForResult("favorite_check", favoriteArgs(), new MenuHandler$9(this));
        buildMenu();
    }

    void buildMenu() {
        menu.items.clear();
        if (getAuthor() != null) {
            menu.addItem(isFollowing(followState) ? R.string.scanned_cancel_follow : R.string.label_follow,
                    2131361841, Integer.valueOf(ACTION_FOLLOW), new ActionListener(this, ACTION_FOLLOW));
        }
        menu.addItem(favoriteItem.isMarked() ? R.string.sns_menu_unfavorite : R.string.sns_menu_favorite,
                2131361841, Integer.valueOf(ACTION_FAVORITE), new ActionListener(this, ACTION_FAVORITE));
    }

    /**
     * A menu entry (follow or favorite) tapped. A named class, not an anonymous one: the numbered
     * names MenuHandler$N belong to the listener classes beside this file.
     */
    static final class ActionListener implements MenuItem.MenuItemListener {
        final MenuHandler handler;
        final int action;

        ActionListener(MenuHandler handler, int action) {
            this.handler = handler;
            this.action = action;
        }

        @Override
        public void onSelected(MenuItem item) {
            if (action == ACTION_FOLLOW) {
                handler.toggleFollow();
            } else {
                handler.toggleFavorite();
            }
        }
    }

    /** Shown from the toolbar's "more" button. */
    public void showMenu() {
        if (!fragment.isFragmentDead()) {
            buildMenu();
            DialogFactory2.createDialog(fragment.getActivity(), menu.items, DialogFactory.AlertDialogType.MENU);
        }
    }

    void toggleFollow() {
        GuildUserInfo author = getAuthor();
        if (author == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putLong("targetUcid", author.getUcid());
        String action = isFollowing(followState) ? "sns_relationship_follow_user_cancel" : "sns_relationship_follow_user_add";
        fragment.sendMessageForResult(action, args, new MenuHandler$4(this));
        if (callback != null) {
            callback.accept(Integer.valueOf(ACTION_FOLLOW));
        }
    }

    void toggleFavorite() {
        boolean mark = !favoriteItem.isMarked();
        favoriteItem.setMarked(mark);
        favoriteMarked = mark;
        FrameworkFacade.getInstance().getEnvironment().sendMessage(mark ? "favorite_add" : "favorite_delete", favoriteArgs());
        buildMenu();
        if (callback != null) {
            callback.accept(Integer.valueOf(ACTION_FAVORITE));
        }
    }
}
