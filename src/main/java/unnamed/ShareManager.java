package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.share.core.ShareParameter;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * The pages' "more" menus (share, refresh, favourite… as MoreMenuItem items) shown as a popup under
 * the toolbar, and the one popup menu open at a time: a new one replaces it, release() (the
 * activity is destroyed) and remove(config) (its page is gone) close it. A tapped item goes to the
 * menu config's click listener, else to MenuManager, and its statistics are recorded.
 */
public final class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    private PopupWindow current;
    private MenuConfig currentConfig;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /** The popup menu now open; the one open before it is closed. */
    public static void register(PopupWindow popup) {
        INSTANCE.open(popup, null);
    }

    private synchronized void open(PopupWindow popup, MenuConfig config) {
        if (current != null && current != popup && current.isShowing()) {
            current.dismiss();
        }
        current = popup;
        currentConfig = config;
    }

    public synchronized void release() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
        currentConfig = null;
    }

    /** Closes the menu of that config when it is the open one. */
    public synchronized void remove(MenuConfig config) {
        if (config != null && config == currentConfig) {
            release();
        }
    }

    public void show(Context context, View anchor, final MenuConfig config, ArrayList<MoreMenuItem> items) {
        if ((items == null || items.isEmpty()) && config != null) {
            // A native page with no items of its own (a thread): the entries its config answers.
            items = typedItems(config);
        }
        if (context == null || anchor == null || items == null || items.isEmpty()) {
            return;
        }
        final ArrayList<MoreMenuItem> sorted = new ArrayList<>(items);
        Collections.sort(sorted);
        MenuPopupWindow window = new MenuPopupWindow(context);
        for (MoreMenuItem item : sorted) {
            int icon = item.iconRes > 0 ? item.iconRes : MenuManager.getIconRes(item.type, false);
            window.addMenuItem(sorted.indexOf(item), item.title, icon);
        }
        final ItemClickable listener = config != null && config.clickListener != null ? config.clickListener : MenuManager.getInstance();
        window.menuListener = new MenuPopupWindow.OnMenuSelectedListener() {
            @Override
            public void onMenuSelected(MenuPopupWindow w, MenuPopupWindow.MenuItem selected) {
                for (MoreMenuItem item : sorted) {
                    if (sorted.indexOf(item) == selected.id) {
                        if (item.statInfo != null) {
                            ShareHelper.report(item.statInfo, null, null, null, null);
                        }
                        if (item.webView == null && config != null && item.type != null) {
                            onTypedItem(config, item.type);
                        } else {
                            listener.onMenuItemClick(item);
                        }
                        return;
                    }
                }
            }
        };
        open(window, config);
        window.showAsDropDown(anchor, 0, 0);
    }

    /** The entries whose handler the config holds, and the general entries it shows, in MenuType order. */
    private static ArrayList<MoreMenuItem> typedItems(MenuConfig config) {
        ArrayList<MoreMenuItem> items = new ArrayList<>();
        addItem(items, config.shareListener != null, MenuType.SHARE, R.string.forum_menu_share);
        addItem(items, config.deletePostsListener != null, MenuType.DELETE_POSTS, R.string.forum_delete);
        addItem(items, config.editPostsListener != null, MenuType.EDIT_POSTS, R.string.forum_menu_edit);
        addItem(items, config.jumpPageListener != null, MenuType.JUMP_PAGE, R.string.forum_menu_jump_page);
        addItem(items, config.jumpSortListener != null, MenuType.JUMP_SORT, R.string.forum_thread_order);
        // the general entries the config shows
        addItem(items, config.showDownloadManager, MenuType.DOWNLOAD_MANAGER, R.string.toolbar_download);
        addItem(items, config.showFeedback, MenuType.FEEDBACK, R.string.user_feedback);
        addItem(items, config.showSettings, MenuType.SETTING, R.string.menu_settings);
        return items;
    }

    private static void addItem(ArrayList<MoreMenuItem> items, boolean handled, MenuType type, int title) {
        if (handled) {
            MoreMenuItem item = new MoreMenuItem();
            item.id = items.size();
            item.type = type;
            item.order = type.ordinal();
            item.title = cn.brivovia.framework.BrivoViaClientApplication.getInstance().getString(title);
            item.iconRes = MenuManager.getIconRes(type, false);
            items.add(item);
        }
    }

    /** A tapped entry goes to the config's handler of its type; a general entry opens its page. */
    private static void onTypedItem(MenuConfig config, MenuType type) {
        switch (type) {
            case SHARE:
                // a page's own share entry (a star's home) has its handler in refreshListener
                (config.shareListener != null ? config.shareListener : config.refreshListener).share();
                break;
            case STAR_MESSAGE:
                config.configBinder.bindConfig(config);
                break;
            case MY_THREAD:
                config.dismissable.onFloatClick();
                break;
            case DELETE_POSTS:
                config.deletePostsListener.dismiss2();
                break;
            case EDIT_POSTS:
                config.editPostsListener.onPrepare();
                break;
            case JUMP_PAGE:
                config.jumpPageListener.reload();
                break;
            case JUMP_SORT:
                // The reply order turns over: ascending goes descending, and back.
                if (config.jumpSortListener.isLoading()) {
                    config.jumpSortListener.onStopLoading();
                } else {
                    config.jumpSortListener.onStartLoading();
                }
                break;
            case DOWNLOAD_MANAGER:
                JSONObject params = new JSONObject();
                ToastUtil3.putValue(params, "tabIndex", Integer.valueOf(1));
                AppUtils.openPage("download_upgrade", params, null);
                break;
            case FEEDBACK:
                FrameworkFacade.getInstance().getEnvironment().startFragment(FeedbackWebFragment.class.getName(), null);
                break;
            case SETTING:
                FrameworkFacade.getInstance().getEnvironment().startFragment(SettingsFragment.class.getName(), null);
                break;
            default:
                break;
        }
    }

    public void showMenu(Activity activity, View anchor, MenuConfig config, ArrayList<MoreMenuItem> items) {
        if (config != null && (config.typeProvider != null || config.menuProvider != null)) {
            // a menu of typed entries (group member actions...)
            MoreMenuManager.getInstance().show(activity, anchor, config, null);
            return;
        }
        show(activity, anchor, config, items);
    }

    /** A sort menu (config.itemFactory) when the config has one, else the page's menu. */
    public void showPopupMenu(Activity activity, View anchor, MenuConfig config, ArrayList<MoreMenuItem> items) {
        if (!MoreMenuManager.getInstance().showSortMenu(activity, anchor, config)) {
            show(activity, anchor, config, items);
        }
    }

    public void showMoreMenu(Activity activity, View anchor, MenuConfig config, ArrayList<MoreMenuItem> items) {
        if (config != null && (config.typeProvider != null || config.menuProvider != null)) {
            MoreMenuManager.getInstance().show(activity, anchor, config, null);
            return;
        }
        show(activity, anchor, config, items);
    }

    public void showShareMenu(Activity activity, View anchor, MenuConfig config, ArrayList<MoreMenuItem> items) {
        show(activity, anchor, config, items);
    }

    public void share(Activity activity, View anchor, MenuConfig config, ArrayList<MoreMenuItem> items) {
        show(activity, anchor, config, items);
    }

    /** The menu of a page with a title of its own (the title is the page's, the items its menu). */
    public void share(Context context, View anchor, String title, MenuConfig config, ArrayList<MoreMenuItem> items) {
        show(context, anchor, config, items);
    }

    /** Shares a page: its title and text go into the share parameters, then to the share dialog. */
    public void showShareMenu(Activity activity, ShareParameter parameter, String title, String content) {
        if (activity == null || parameter == null) {
            return;
        }
        if (title != null) {
            parameter.put("title", title);
        }
        if (content != null) {
            parameter.put("content", content);
        }
        ShareUtils.share(activity, parameter);
    }
}
