/*
 * Builds the topic page's action menu from state that arrives asynchronously, and runs the chosen
 * action. The constructor calls reload, which sends the follow-status, privilege and
 * favorite-check messages through the fragment and builds the menu at once from whatever is known.
 * The result listeners reach the private state through the static accessors below and write back
 * role types, follow state and the favorite mark; the favorite listener also rebuilds the menu.
 * Each entry carries an ActionListener that picks a toggle or delete method by action code, and
 * that method reports its code to callback. buildMenu clears and refills the items, so it can run
 * after any change.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import unnamed.AccountUtil;
import unnamed.ValueListener;
import unnamed.DialogFactory;
import unnamed.MenuDialogFactory;
import unnamed.FeedDataFactory;
import unnamed.MemberActionHelper;
import unnamed.MenuItem;
import unnamed.PinTopicRequest;
import unnamed.RequestStateTracker;
import unnamed.ToastUtil3;
import unnamed.TopicCacheHelper;
import unnamed.TopicDetailModel;
import unnamed.TopicIdResolver;

/**
 * The "more" menu of a topic page: follow or unfollow the author (not on one's own topic), keep
 * the topic as a favorite, and, where the user may, pin it or delete it: a guild topic's managers
 * (roles 8 and 9 of the user's roles, asked for on guild topics) pin and delete it, its author
 * deletes it. reload asks for the follow state, the favorite state and the roles. The chosen
 * action is handed to callback.
 */
public class MenuHandler {
    /**
     * Action codes serve as each entry's tag, select the method in ActionListener, and are handed
     * to callback once that method has sent its request.
     */
    public static final int ACTION_FOLLOW = 1;
    public static final int ACTION_FAVORITE = 2;
    public static final int ACTION_PIN = 3;
    public static final int ACTION_DELETE = 4;

    /** What the user may do in the topic's guild. */
    public static final class GuildState {
        /**
         * Created once and never replaced; myRoleTypes inside it stays null until a successful
         * privilege result stores the returned array.
         */
        public final Privilege privilege = new Privilege();
    }

    public static final class Privilege {
        public int[] myRoleTypes;
    }

    /** The favorite entry of the menu. */
    public static final class FavoriteItem {
        /**
         * Starts false, so the entry offers "favorite" until the favorite check answers.
         */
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
    /**
     * Optional: every use checks it for null first. It receives the action code right after the
     * request goes out, before the outcome is known.
     */
    public ValueListener<Integer> callback;
    /**
     * Keyed by the hash code of the message name; reload sets a request to state 2 as it sends it,
     * and the privilege listener later sets 1 on success or 3 on failure.
     */
    private final RequestStateTracker requestTracker = new RequestStateTracker();
    private final GuildState guildState = new GuildState();
    private final FavoriteItem favoriteItem = new FavoriteItem();
    /** The favorite state this page last set itself. */
    private boolean favoriteMarked;
    private int relationState;
    /**
     * Starts at 0, which isFollowing treats as not followed, so the follow entry offers "follow"
     * until a status arrives.
     */
    private int followState;
    /**
     * buildMenu clears and refills its item list, and showMenu hands that same list to the dialog.
     */
    private final MenuItem.Builder<Integer> menu = new MenuItem.Builder<>();

    /**
     * reload runs here, so topic info loaded later is not seen: with no author at this point no
     * follow-status request goes out, and the follow entry stays hidden until reload is called
     * again.
     */
    public MenuHandler(TopicDetailFragment fragment, TopicDetailModel model, SubToolBar toolBar) {
        this.fragment = fragment;
        this.model = model;
        this.toolBar = toolBar;
        reload();
    }

    /**
     * The static accessors let the result listeners in this package read and set private state;
     * they do no checks of their own.
     */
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

    /**
     * Clears only this page's own flag; the favorite item is left to the caller, which the
     * favorite-check listener sets to false before calling this. sendMessage here expects no
     * result.
     */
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

    /**
     * contentId is null while the topic info is not loaded; resourceType is 3 for every favorite
     * message this class sends.
     */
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
            // The tracker state is set before the message goes out, so the state the result
            // listener writes afterwards is the one that remains.
            requestTracker.setRequestState("sns_relationship_follow_user_status".hashCode(), 2);
            fragment.sendMessageForResult("sns_relationship_follow_user_status", args, new AuthorFollowStatusListener(this));
        }
        // Roles are asked for only under the same mode test that isGuildManager makes, so on other
        // topics myRoleTypes stays unset and no manager entries appear.
        if (TopicIdResolver.mode == 2) {
            requestTracker.setRequestState("guild_get_my_privilege".hashCode(), 2);
            fragment.sendMessageForResult("guild_get_my_privilege", null, new GuildPrivilegeResultListener(this));
        }
        // The favorite check is sent on every reload, even when contentId is null.
        fragment.sendMessageForResult("favorite_check", favoriteArgs(), new FavoriteCheckResultListener(this));
        // Built now from current state; answers that come later show through their listeners'
        // rebuilds or through the rebuild in showMenu.
        buildMenu();
    }

    /** Whether the topic is the signed-in user's own. */
    private boolean isOwnTopic() {
        GuildUserInfo author = getAuthor();
        // False when no author is known, so without an author the delete entry appears only for a
        // guild manager.
        return author != null && author.getUcid() == AccountUtil.getCurrentUcid();
    }

    /** Whether the user manages the guild of a guild topic (vice president or president). */
    private boolean isGuildManager() {
        // Example: roles {3, 9} on a mode-2 topic contain 9, so the user manages; under any other
        // mode the roles are never consulted.
        return TopicIdResolver.mode == 2 && MemberActionHelper.containsAnyRole(guildState.privilege.myRoleTypes, new int[] {8, 9});
    }

    void buildMenu() {
        // Clearing first keeps repeated builds from duplicating entries. Order is follow,
        // favorite, pin, delete; e.g. one's own mode-2 topic with role 9 gives favorite, pin and
        // delete, with no follow.
        menu.items.clear();
        if (getAuthor() != null && !isOwnTopic()) {
            menu.addItem(isFollowing(followState) ? R.string.scanned_cancel_follow : R.string.label_follow,
                    R.color.comment_order_text_normal, Integer.valueOf(ACTION_FOLLOW), new ActionListener(this, ACTION_FOLLOW));
        }
        menu.addItem(favoriteItem.isMarked() ? R.string.sns_menu_unfavorite : R.string.sns_menu_favorite,
                R.color.comment_order_text_normal, Integer.valueOf(ACTION_FAVORITE), new ActionListener(this, ACTION_FAVORITE));
        TopicInfo info = model.infoStore.getInfo();
        if (info != null && isGuildManager()) {
            menu.addItem(info.isPinned() ? R.string.sns_menu_unpin : R.string.sns_menu_pin,
                    R.color.comment_order_text_normal, Integer.valueOf(ACTION_PIN), new ActionListener(this, ACTION_PIN));
        }
        if (info != null && (isOwnTopic() || isGuildManager())) {
            menu.addItem(R.string.sns_menu_delete, R.color.comment_order_text_normal, Integer.valueOf(ACTION_DELETE), new ActionListener(this, ACTION_DELETE));
        }
    }

    /**
     * A menu entry (follow or favorite) tapped.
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
            // Any code other than follow, pin and delete falls through to favorite.
            if (action == ACTION_FOLLOW) {
                handler.toggleFollow();
            } else if (action == ACTION_PIN) {
                handler.togglePin();
            } else if (action == ACTION_DELETE) {
                handler.deleteTopic();
            } else {
                handler.toggleFavorite();
            }
        }
    }

    /** Shown from the toolbar's "more" button. */
    public void showMenu() {
        // Nothing is shown once the fragment is dead; rebuilding first lets roles or states that
        // arrived since the last build show.
        if (!fragment.isFragmentDead()) {
            buildMenu();
            MenuDialogFactory.createDialog(fragment.getActivity(), menu.items, DialogFactory.AlertDialogType.MENU);
        }
    }

    void toggleFollow() {
        GuildUserInfo author = getAuthor();
        if (author == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putLong("targetUcid", author.getUcid());
        // The request is chosen from the cached followState, which is not changed here; the
        // entry's label changes only when a result updates that state.
        String action = isFollowing(followState) ? "sns_relationship_follow_user_cancel" : "sns_relationship_follow_user_add";
        fragment.sendMessageForResult(action, args, new AuthorFollowResultListener(this));
        if (callback != null) {
            callback.accept(Integer.valueOf(ACTION_FOLLOW));
        }
    }

    void toggleFavorite() {
        // The item, the page flag and the menu flip at once; nothing here waits for or reacts to
        // the outcome of the add or delete message.
        boolean mark = !favoriteItem.isMarked();
        favoriteItem.setMarked(mark);
        favoriteMarked = mark;
        FrameworkFacade.getInstance().getEnvironment().sendMessage(mark ? "favorite_add" : "favorite_delete", favoriteArgs());
        buildMenu();
        if (callback != null) {
            callback.accept(Integer.valueOf(ACTION_FAVORITE));
        }
    }

    /** Pins the topic in its guild's feed, or unpins it. */
    void togglePin() {
        final TopicInfo info = model.infoStore.getInfo();
        // The new pin state is fixed before sending. Only on success is it written into the shared
        // TopicInfo and the menu rebuilt; an error only shows its message.
        final boolean pin = !info.isPinned();
        new PinTopicRequest(info.getId(), pin).send(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                info.setPinned(pin);
                buildMenu();
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                ToastUtil3.showToast(message);
            }
        });
        // Runs right after sending, before the pin result is known.
        if (callback != null) {
            callback.accept(Integer.valueOf(ACTION_PIN));
        }
    }

    /**
     * Deletes the topic: it leaves the cached lists, the pages that show topics hear of it
     * (guild_topic_delete_success) and the page closes, telling the list that opened it that the
     * topic is gone ("detail_change_type" 3).
     */
    void deleteTopic() {
        final TopicInfo info = model.infoStore.getInfo();
        FeedDataFactory.deleteTopic(info.getId(), new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // The topic id is removed from each cached list type, 0 through 3.
                for (int type = 0; type <= 3; type++) {
                    TopicCacheHelper.deleteTopic(type, info.getId());
                }
                Bundle args = new Bundle();
                args.putString("topicId", info.getId());
                fragment.sendNotification("guild_topic_delete_success", args);
                ToastUtil3.showToast(R.string.toast_delete_post_success);
                Bundle result = new Bundle();
                result.putInt("detail_change_type", 3);
                // The result bundle is set before the fragment is popped, so the page that opened
                // it receives it.
                fragment.setResultBundle(result);
                fragment.popCurrentFragment();
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                ToastUtil3.showToast(message);
            }
        });
        if (callback != null) {
            callback.accept(Integer.valueOf(ACTION_DELETE));
        }
    }
}
