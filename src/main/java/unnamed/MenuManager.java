/*
 * Process-wide singleton that answers menu callbacks for web pages and supplies static helpers for
 * menu items. A click goes to onMenuItemClick, which can open a window through the JS bridge with
 * the item's params and notify the page with a menu_item_click event. reloadWebView reloads the
 * item's page, and bindDataSource hands the config to ActionMenu.openMessageList, while the other
 * interface methods are empty or return false. The static helpers index items by type, pick an
 * icon per type, and fill red-point fields from synchronous environment messages.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 菜单的管理类
 */
public final class MenuManager
		implements
		MenuActionHandler,
		Dismissable,
		Reloadable,
		Navigable,
		Expandable,
		Refreshable,
		Bindable,
		Resettable,
		ItemClickable,
		Toggleable,
		ItemSelectable,
		Playable,
		Closable,
		Finishable {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static MenuManager instance;
	private Context context;
	private Environment environment;

	public static MenuManager getInstance() {
		if (instance == null) {
			// The application object is the context here, whatever the caller.
			instance = new MenuManager(BrivoViaClientApplication.getInstance());
		}

		return instance;
	}

	private MenuManager(Context context) {
		this.context = context;
		this.environment = FrameworkFacade.getInstance().getEnvironment();
	}

	/**
	 * Keys each item by its type, so with duplicate types the later item wins: two SHARE items
	 * with ids 1 then 2 leave SHARE mapped to id 2. A null list yields an empty map.
	 */
	public static Map<MenuType, MoreMenuItem> toTypeMap(ArrayList<MoreMenuItem> itemList) {
		Map<MenuType, MoreMenuItem> map = new HashMap<MenuType, MoreMenuItem>();

		if (itemList != null) {
			for (MoreMenuItem item : itemList) {
				map.put(item.type, item);
			}
		}

		return map;
	}

	/**
	 * 根据菜单类型获取icon
	 */
	public static int getIconRes(MenuType type,boolean checked) {
		int iconId = 0;
		// Switching on a null type throws NullPointerException. Types without a case, such as
		// CUSTOM or CREATE_GROUP, return 0; checked matters only for JUMP_SORT, where true picks
		// the descending icon.
		switch (type) {
			case MY_THREAD: {
				iconId = R.drawable.menu_icon_my_thread;
				break;
			}
			case MESSAGE:{
				iconId = R.drawable.menu_icon_message;
				break;
			}
			case SHARE: {
				iconId = R.drawable.menu_icon_share;
				break;
			}
			case FOLLOW:
			case FOLLOW_FEED:{
				iconId = R.drawable.menu_icon_follow;
				break;
			}
			case FAVORITE:
			case FAVORITE_FEED: {
				iconId = R.drawable.menu_icon_favorite;
				break;
			}
			case REFRESH: {
				iconId = R.drawable.menu_icon_refresh;
				break;
			}
			case OPEN_BY_BROWSER: {
				iconId = R.drawable.menu_icon_open_by_browser;
				break;
			}
			case DOWNLOAD_MANAGER: {
				iconId = R.drawable.menu_icon_download_manager;
				break;
			}
			case GAME_UPGRATE: {
				iconId = R.drawable.menu_icon_game_upgrade;
				break;
			}
			case FEEDBACK: {
				iconId = R.drawable.menu_icon_feedback;
				break;
			}
			case SETTING: {
				iconId = R.drawable.menu_icon_setting;
				break;
			}
			case EDIT_POSTS: {
				iconId = R.drawable.menu_icon_edit;
				break;
			}
			case DELETE_POSTS:
			case DELETE_FRIEND: {
				iconId = R.drawable.menu_icon_delete;
				break;
			}
			case REPORT: {
				iconId = R.drawable.menu_icon_report;
				break;
			}
			case PIN: {
				iconId = R.drawable.menu_icon_pin;
				break;
			}
			case JUMP_PAGE: {
				iconId = R.drawable.menu_icon_jump_page;
				break;
			}
			case JUMP_SORT: {
				iconId = checked?R.drawable.menu_icon_sort_descending:R.drawable.menu_icon_sort_ascending;
				break;
			}
			case FLOAT_CREATE_GROUP:{
				iconId = R.drawable.menu_icon_float_create_group;
				break;
			}
			case FLOAT_GROUP_RECOMMEND:{
				iconId = R.drawable.menu_icon_float_group_recommend;
				break;
			}
		}

		return iconId;
	}

    /**
     * 更新升级菜单项
     */
    public static void refreshUpdateStatus(MoreMenuItem item) {
        // 升级样式
        item.redPointType = 3;
        // 是否有升级的包
        Bundle size = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("base_biz_is_has_new_version");
        // An empty reply leaves showRedPoint as it was; a reply lacking the bool key reads as
        // false.
        if (!size.isEmpty()) {
            item.showRedPoint = size.getBoolean("bool");
        }
    }

    /**
     * 更新升级数量
     */
    public static void refreshUpgradeCount(MoreMenuItem item) {
        // 更新点的样式
        item.redPointType = 2;
        // 获取升级包的数量
        Bundle countBundle = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("base_biz_get_upgrade_app_count");
        // A missing count key reads as 0. A count of 3 shows the dot with number 3, while a count
        // of 0 hides it.
        int count = countBundle.getInt("count");
        // 是否显示
        item.showRedPoint = count>0;
        // 升级的数量
        item.redPointNumber = count;
    }

	@Override
	public final void onMenuItemClick(MoreMenuItem item) {
        // Needs both the item and its web view. Opening the window and sending the event are
        // independent, so one item may trigger both, window first.
        if (item != null && item.webView != null) {
            //打开window
            if (item.params != null) {
                BrivoViaClientJSBridge.openWindow(item.webView,item.params);
            }
            //本地回调h5
            if (item.isCallback) {
                // The event payload is a JSON object carrying item.id under the key id.
                JSONObject jsData = new JSONObject();
                ToastUtil3.putInt(jsData, "id", item.id);
                JsBridge.sendEvent(item.webView, "menu_item_click", jsData.toString());
            }

        }
	}

	@Override
	public final void bindDataSource(MenuConfig config) {
        ActionMenu.openMessageList(config);
	}

	@Override
	public final void reloadWebView(MoreMenuItem menuItem) {
        if (menuItem != null && menuItem.webView != null) {
            // A null item or web view makes this a no-op.
            menuItem.webView.reload();

        }
	}

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void reload() {

    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public void addFavorite() {

    }

    @Override
    public void removeFavorite() {

    }

    @Override
    public void onFloatClick() {

    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void dismiss2() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void onStartLoading() {

    }

    @Override
    public void onStopLoading() {

    }

    @Override
    public void onClear() {

    }

    @Override
    public void share() {

    }
}
