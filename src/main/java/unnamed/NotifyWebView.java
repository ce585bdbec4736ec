/*
 * A web view that listens for app-wide notifications and forwards them to the loaded page.
 * registerNotification and unregisterNotification add and remove the same fourteen ids and then
 * pass the call to an optional extension handler. onNotify matches each id to an action. Most
 * actions send data to the page through JsBridge. Network changes rewrite the user agent instead,
 * and account changes also refresh login cookies. Ids that match no branch go to the extension
 * handler, so that handler must be set before registering for it to take part.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.TaskRewardInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持大量消息通知的WebView
 */
public final class NotifyWebView extends WebViewEx implements INotify {

    /**
     * Optional hook for extra ids; while it is null, no extra ids are registered and unmatched
     * notifications are dropped.
     */
    private NotificationExtHandler extHandler;
    /**
     * Marker appended to the user agent string each time the network state changes.
     */
    private final String userAgentTag = "floatWindow;";

    public NotifyWebView(Context context) {
        super(context);
    }

    public NotifyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier handler. Registration and unregistration only reach the handler present
     * at the moment they run, so set it before registerNotification and keep it until
     * unregisterNotification.
     */
    public final void addNotificationExtHandler(NotificationExtHandler extHandler) {
        this.extHandler = extHandler;
    }

    public final void registerNotification() {
        // unregisterNotification removes exactly this list of ids, so an id added here has to be
        // added there too.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_webview_pkg_states_change", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_installed", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_uninstalled", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_start_silent_install", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_start_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_clear_installing_or_extracting_state", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_settings_changed", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_network_state_changed", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_gift_state_change", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_follow_state_change", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_webview_event_triggered", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_account_task_completed", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_account_status_change", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_has_upgrade_app_list", this);

        if (extHandler != null) {
            // The extension registers its own ids after the fourteen base ids.
            extHandler.registerNotificationExt();
        }
    }

    public final void unregisterNotification() {
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_webview_pkg_states_change", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_installed", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_uninstalled", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_start_silent_install", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_start_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_clear_installing_or_extracting_state", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_settings_changed", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_network_state_changed", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_gift_state_change", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_follow_state_change", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_webview_event_triggered", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_account_task_completed", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_account_status_change", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_has_upgrade_app_list", this);

        if (extHandler != null) {
            extHandler.unregisterNotificationExt();
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    public final void onNotify(Notification notification) {
        // 包安装状态发生变化,不区分状态
        if ("base_biz_webview_pkg_states_change".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            // This is the only branch that forwards a caller-supplied extra string; the other
            // package branches use the three-argument overload, which sends "{}".
            notifyWebViewForPkgStateChange(bundle.getInt("gameId"), bundle.getString("pkgName"),
                    bundle.getString("state"), bundle.getString("data"));

        }
        // 安装包成功的消息处理
        else if ("base_biz_package_installed".equals(notification.mId)) {
            InstalledGameInfo installedGameInfo = notification.mBundleData.getParcelable("installed_game_info");
            // Only positive game ids are forwarded, so an installed package with game id 0 or less
            // sends nothing to the page.
            if (installedGameInfo.gameId > 0) {
            	notifyWebViewForPkgStateChange(installedGameInfo.gameId, installedGameInfo.packageName, "300");
            }
        }
        // 卸载之后刷新webView状态
        else if ("base_biz_package_uninstalled".equals(notification.mId)) {
            InstalledGameInfo installedGameInfo = notification.mBundleData.getParcelable("installed_game_info");
            if (installedGameInfo.gameId > 0) {
            	// The state sent depends on whether a download record still exists: with a record
            	// it is "107", without one it is "0".
            	DownloadRecord record = InstanceFactory.getInstance(DownloadDao.class).findRecord(installedGameInfo.gameId, installedGameInfo.packageName);
            	if (record != null) {
            		/**
            	     * 游戏已卸载，等待安装(文件已下载完成)
            	     */
            		notifyWebViewForPkgStateChange(installedGameInfo.gameId, installedGameInfo.packageName, "107");
            	}
            	else {
            		notifyWebViewForPkgStateChange(installedGameInfo.gameId, installedGameInfo.packageName, "0");
            	}
    	        
            }
        }
        // 包的状态成为静默安装
        else if ("base_biz_package_start_silent_install".equals(notification.mId)) {
            DownloadRecord downloadRecord = notification.mBundleData.getParcelable("download_record");
            /**
             * 当前游戏正在安装
             */
            notifyWebViewForPkgStateChange(downloadRecord.gameId, downloadRecord.pkgName, "200");
        }
        // 包的状态成为解压数据包(文件解析)
        else if ("base_biz_package_start_extracting_data_package".equals(notification.mId)) {
            DownloadRecord downloadRecord = notification.mBundleData.getParcelable("download_record");
            /**
             * 当前游戏解析数据
             */
            notifyWebViewForPkgStateChange(downloadRecord.gameId, downloadRecord.pkgName, "205");
        }
        /**
         * 清除包的安装中或解压中状态
         */
        else if ("base_biz_package_clear_installing_or_extracting_state".equals(notification.mId)) {
            DownloadRecord downloadRecord = notification.mBundleData.getParcelable("download_record");
        	/**
        	 * 游戏已卸载，等待安装(文件已下载完成)
        	 */
            notifyWebViewForPkgStateChange(downloadRecord.gameId, downloadRecord.pkgName, "107");
        }
        // 通知跟用户相关的设置信息改变后刷新网页
        else if ("base_biz_settings_changed".equals(notification.mId)) {
            String settingProperty = notification.mBundleData.getString("setting_value");
            // The raw "setting_value" string is passed on without parsing.
            notifyWebViewSettingsChanged(settingProperty);
        }
        // 已安装游戏的游戏id加载完成
        else if ("base_biz_game_id_for_installed_games_loaded".equals(notification.mId)) {
            String gameId = notification.mBundleData.getString("game_id");
            String packageName = notification.mBundleData.getString("pakage_name");
            // The game id arrives as a string; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException out of onNotify.
            notifyWebViewForPkgStateChange(Integer.parseInt(gameId), packageName, "300");
        }
        // 网络状态改变后，通知 WebView
        else if ("base_biz_network_state_changed".equals(notification.mId)) {
            int type = notification.mBundleData.getInt("net_type");
            // "net_type" is used as an ordinal index into NetworkState.values(). For example, 0
            // selects the first declared constant, and an out-of-range value throws
            // ArrayIndexOutOfBoundsException.
            NetworkState networkState = NetworkState.values()[type];
            notifyNetworkStateChanged(networkState);
        }
        // 通知h5礼包状态发生了改变
        else if ("base_biz_gift_state_change".equals(notification.mId)) {
            String jsonStr = notification.mBundleData.getString("json_value");
            notifyGiftStateChanges(jsonStr);
        }
        // 通知h5关注状态发生了改变
        else if ("base_biz_follow_state_change".equals(notification.mId)) {
            String followGameArrayStr = notification.mBundleData.getString("follow_game_array");
            notifyFollowStateChanged(followGameArrayStr);
        }
        // 通知当前webview 有事件触发
        else if ("base_biz_webview_event_triggered".equals(notification.mId)) {
            String type = notification.mBundleData.getString("event_type");
            String dataArray = notification.mBundleData.getString("event_data");
            notifyTriggerEvent(type, dataArray);
        }
        // 通知h5任务完成状态发生改变
        else if ("base_biz_account_task_completed".equals(notification.mId)) {
            ArrayList<TaskRewardInfo> taskRewardInfoList = notification.mBundleData.getParcelableArrayList("task_reward_info_list");
            // A missing list counts as empty. Only positive ids are collected, so ids 5, 0 and 8
            // give [5,8], and an empty array later sends nothing.
            final int size = taskRewardInfoList == null ? 0 : taskRewardInfoList.size();
            JSONArray list = new JSONArray();
            for (int i = 0; i < size; i++) {
                TaskRewardInfo info = taskRewardInfoList.get(i);
                if (info.id > 0) {
                    list.put(info.id);
                }
            }
            notifyAccountTaskCompeted(list);
        }
        else if("base_biz_account_status_change".equals(notification.mId)){
            String status = notification.mBundleData.getString("account_status");
            String jsonStr = notification.mBundleData.getString("json_value");
            // Only the LOGINED and UNLOGINED statuses fire the page event; the cookies below are
            // refreshed for every status.
            if ((ApproveStatusTypes.LoginState.LOGINED.name()).equals(status) || (ApproveStatusTypes.LoginState.UNLOGINED.name()).equals(status)) {
                notifyAccountStatusChange("account_state_changed", jsonStr);
            }
            String domain;
            // On API 10 and below, the cookie domain follows the current page's host when
            // isClientDomain accepts it and falls back to the fixed client domain otherwise. Newer
            // versions always use the fixed domain.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                domain = AppUtils.extractDomain(getUrl());
                if (!isClientDomain(domain)) {
                    domain = ".9game.cn";
                }
            } else {
                domain = ".9game.cn";
            }
            LoginManager.getInstance();
            String sid = LoginManager.getSid();
            // An empty session id is written as "0", so the cookie is overwritten rather than left
            // with an older value.
            if(StringUtil.isEmpty(sid)){
                CookieUtil.setCookie(domain, "sdksid", "0");
            }else{
                CookieUtil.setCookie(domain, "sdksid", sid);
            }
            LoginManager.getInstance();
            String serviceTicket = LoginManager.getAccountToken();
            // The account token follows the same rule, with an empty value written as "0".
            if(StringUtil.isEmpty(serviceTicket)){
                CookieUtil.setCookie(domain, "serviceTicket", "0");
            }else{
                CookieUtil.setCookie(domain, "serviceTicket", serviceTicket);
            }
            CookieUtil.setCookie(domain, "sidType", "2");
            LoginManager.getInstance();
            CookieUtil.setCookie(domain, "ucid", String.valueOf(LoginManager.getUcid()));
            getContext();
            CookieUtil.setCookie(domain, "uuid", AppUtils.getClientId());
        } else if("base_biz_has_upgrade_app_list".equals(notification.mId)){
            // The stored value is a JSON object keyed by package name, and each entry supplies a
            // "gameId" read with optInt, so a missing id gives 0. Every package in it is sent with
            // state "301".
            String upgradableApps = SettingsManager.getInstance().getPreferences().getString("pref_upgradable_apps", null);
            if (!TextUtils.isEmpty(upgradableApps)) {
                try {
                    JSONObject temp = new JSONObject(upgradableApps);
                    Iterator<String> iterator = temp.keys();
                    while (iterator.hasNext()) {
                        String packageName = iterator.next();
                        notifyWebViewForPkgStateChange(temp.optJSONObject(packageName).optInt("gameId"), packageName, "301");
                    }
                } catch (JSONException e) {
                }
            }
        }
        else {
            /**
             * 额外的消息处理
             */
            if (extHandler != null) {
                // Unmatched ids are passed on only when an extension handler is set; otherwise
                // they are dropped.
                extHandler.onNotify(notification);
            }
        }
    }

    /**
     * Returns false for null; otherwise it accepts the client domain itself or any host ending
     * with a dot plus that domain, ignoring case. A host that merely ends in the same letters
     * without the dot is rejected.
     */
    private static boolean isClientDomain(String domain) {
        if (domain == null) {
            return false;
        }
        // Locale.ENGLISH keeps lowercasing independent of the device locale, which matters for
        // letters such as the Turkish dotted and dotless i.
        String host = domain.toLowerCase(Locale.ENGLISH);
        return host.equals("9game.cn") || host.endsWith(".9game.cn");
    }

    public final void notifyWebViewForPkgStateChange(int gameId, String packageName, String state, String extra) {
        // Sends the caller's extra string unchanged; the three-argument overload below fills in
        // "{}".
        JsBridge.notifyPkgStateChange(this, gameId, packageName, state, extra);
    }

    public final void notifyWebViewForPkgStateChange(int gameId, String packageName, String state) {
        // "{}" is an empty JSON object, used as the extra when a caller has none.
        JsBridge.notifyPkgStateChange(this, gameId, packageName, state, "{}");
    }

    public final void notifyWebViewSettingsChanged(String settingProperty) {
        JsBridge.notifySettingsChanged(this, settingProperty);
    }

    /**
     * 网络状态改变后，更新 WebView 的 UserAgent
     *
     * @param networkState 当前网络状态
     */
    public final void notifyNetworkStateChanged(NetworkState networkState) {
        // Does nothing once the view is destroyed or has no settings object.
        if (isDestroyed() || getSettings() == null) {
            return;
        }
        // The string is fetched fresh from UserAgentHelper rather than read back from this view's
        // settings, so the tag is not appended to a string this view has already tagged.
        String userAgentStringTemp = UserAgentHelper.getUserAgent(BrivoViaClientApplication.getInstance());
        
        // Exactly one separator comes before the tag, so both "X;" and "X" become
        // "X;floatWindow;".
        if (userAgentStringTemp.endsWith(";")) {
        	userAgentStringTemp = userAgentStringTemp + userAgentTag;
        } 
        else {
        	userAgentStringTemp = userAgentStringTemp + ";" + userAgentTag;
        }
        getSettings().setUserAgentString(userAgentStringTemp);
    }

    public final void notifyGiftStateChanges(String giftStateJsonStr) {
        JsBridge.notifyGiftStateChange(this, giftStateJsonStr);
    }

    public final void notifyFollowStateChanged(String followGameIdStr) {
        JsBridge.notifyFollowStateChange(this, followGameIdStr);
    }

    public final void notifyTriggerEvent(String eventType, String dataJson) {
        JsBridge.triggerEvent(this, eventType, dataJson);
    }

    public final void notifyAccountStatusChange(String statusName, String jsonStr){
        // Account changes reuse the generic trigger-event path, with statusName as the event type.
        JsBridge.triggerEvent(this, statusName, jsonStr);
    }

    public final void notifyAccountTaskCompeted(JSONArray taskRewardInfoList) {
        // A null or empty array sends nothing. Otherwise the ids are wrapped by genCallbackJson
        // and sent as the "user_task_state_changed" event.
        if (taskRewardInfoList != null && taskRewardInfoList.length() > 0) {
            JsBridge.triggerEvent(this, "user_task_state_changed", BrivoViaClientJSBridge.genCallbackJson(true, "", taskRewardInfoList).toString());
        }
    }
}
