/*
 * Holds one shared instance that builds MenuPopupWindow menus. show lists the MenuType values from
 * the config's provider, each titled by getTitleRes or by its constant name, and sends the tapped
 * type back to that provider. showSortMenu offers two fixed entries that call the config's
 * itemFactory. Both register the window with ShareManager and drop it below the anchor with no
 * offset.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The "more" menu of a page whose entries are typed (MenuConfig.menuProvider, else typeProvider):
 * shown as a popup under the anchor, each type under its title; the tapped type goes back to the
 * provider.
 */
public final class MoreMenuManager {
    private static final MoreMenuManager INSTANCE = new MoreMenuManager();

    private MoreMenuManager() {
    }

    public static MoreMenuManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, View anchor, MenuConfig config, String statPageName) {
        // A null activity, anchor or config, a missing provider, or an empty type list shows
        // nothing.
        if (activity == null || anchor == null || config == null) {
            return;
        }
        final MenuTypeProvider provider = config.menuProvider != null ? config.menuProvider : config.typeProvider;
        final MenuType[] types = provider != null ? provider.getMenuItems() : null;
        if (types == null || types.length == 0) {
            return;
        }
        MenuPopupWindow window = new MenuPopupWindow(activity);
        // Each entry's id is its position in types, which is how the listener maps a tap back to
        // its type, e.g. id 2 gives types[2].
        for (int i = 0; i < types.length; i++) {
            int title = getTitleRes(types[i]);
            // A title resource of 0 means the type has no string here, so the constant name is
            // shown instead.
            window.addMenuItem(i, title != 0 ? activity.getString(title) : types[i].name(), MenuManager.getIconRes(types[i], false));
        }
        window.menuListener = new MenuPopupWindow.OnMenuSelectedListener() {
            @Override
            public void onMenuSelected(MenuPopupWindow w, MenuPopupWindow.MenuItem item) {
                // The provider and types used here are the ones read when the menu opened.
                provider.onMenuItemSelected(types[item.id]);
            }
        };
        ShareManager.register(window);
        window.showAsDropDown(anchor, 0, 0);
    }

    /** A member list's sort menu (config.itemFactory): by role, by level; the chosen order sorts the list. */
    public boolean showSortMenu(Activity activity, View anchor, MenuConfig config) {
        // Returns false with nothing shown when a required argument or the item factory is
        // missing, and true once the menu is up.
        if (activity == null || anchor == null || config == null || config.itemFactory == null) {
            return false;
        }
        final ListTitleProvider sorter = config.itemFactory;
        MenuPopupWindow window = new MenuPopupWindow(activity);
        // Ids 0 and 1 decide the sort in the listener; the icons are those of the two member-list
        // sort types.
        window.addMenuItem(0, activity.getString(R.string.im_menu_sort_by_role), MenuManager.getIconRes(MenuType.GROUP_MEMBER_LIST_SORT_BY_DEFAULT, false));
        window.addMenuItem(1, activity.getString(R.string.im_menu_sort_by_level), MenuManager.getIconRes(MenuType.GROUP_MEMBER_LIST_SORT_BY_ACTIVITY, false));
        window.menuListener = new MenuPopupWindow.OnMenuSelectedListener() {
            @Override
            public void onMenuSelected(MenuPopupWindow w, MenuPopupWindow.MenuItem item) {
                if (item.id == 0) {
                    sorter.sortByRole();
                } else {
                    sorter.sortByLevel();
                }
            }
        };
        ShareManager.register(window);
        window.showAsDropDown(anchor, 0, 0);
        return true;
    }

    /**
     * Group and guild variants of an action share one string; any type not listed returns 0.
     */
    static int getTitleRes(MenuType type) {
        switch (type) {
            case GROUP_MEMBER_REPORT:
            case GUILD_GROUP_MEMBER_REPORT:
            case REPORT:
                return R.string.im_menu_report;
            case GROUP_MEMBER_BAN:
            case GUILD_GROUP_MEMBER_BAN:
                return R.string.im_menu_ban;
            case GROUP_MEMBER_UNBAN:
            case GUILD_GROUP_MEMBER_UNBAN:
                return R.string.im_menu_unban;
            case GRANT_ADMIN_PRIVILEGE:
            case GUILD_GRANT_ADMIN_PRIVILEGE:
                return R.string.im_menu_grant_admin;
            case REVOKE_ADMIN_PRIVILEGE:
            case GUILD_REMOVE_ADMIN_PRIVILEGE:
                return R.string.im_menu_remove_admin;
            case GRANT_TEMPORARY_ADMIN_PRIVILEGE:
            case GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE:
                return R.string.im_menu_grant_temp_admin;
            case TRANSFER_TEMPORARY_ADMIN_PRIVILEGE:
            case GUILD_TRANSFER_TEMPORARY_ADMIN_PRIVILEGE:
                return R.string.im_menu_transfer_temp_admin;
            case REVOKE_TEMPORARY_ADMIN_PRIVILEGE:
            case GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE:
                return R.string.im_menu_remove_temp_admin;
            case REMOVE_MEMBER_FROM_GROUP:
            case GUILD_REMOVE_MEMBER_FROM_GROUP:
                return R.string.im_menu_remove_from_group;
            case GUILD_REMOVE_MEMBER:
                return R.string.im_menu_remove_from_guild;
            case QUIT_GROUP:
            case GUILD_QUIT_GROUP:
                return R.string.im_menu_quit_group;
            case UNSUBSCRIBE_PUBLIC_ACCOUNT:
                return R.string.im_menu_unsubscribe;
            default:
                return 0;
        }
    }
}
