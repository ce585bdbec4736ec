package cn.brivovia.gamemanager.game.gameinfo.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.Logger;
import unnamed.PreferenceStore;
import unnamed.SettingsManager;
import unnamed.StatisticsTracker;

/**
 * The packages installed on the device (mInstalledMap, every non-system package) and those of
 * them the server knows as games (mInstalledGameList and mInstalledGameMap, by package name). The
 * server's answer for each package is kept in the preference "pref_game_id_info".
 */
public final class InstalledGamesManager {
    private static InstalledGamesManager instance;

    public final BrivoViaClientApplication mApp;
    public Map<String, InstalledGameInfo> mInstalledMap = new ConcurrentHashMap<String, InstalledGameInfo>();
    public List<InstalledGameInfo> mInstalledGameList;
    public ConcurrentHashMap<String, InstalledGameInfo> mInstalledGameMap;
    public volatile boolean mIsRunningGetGameId;

    private InstalledGamesManager() {
        mApp = BrivoViaClientApplication.getInstance();
    }

    public static synchronized InstalledGamesManager getInstance() {
        if (instance == null) {
            instance = new InstalledGamesManager();
        }
        return instance;
    }

    /** The installed games by package name; null before any is known. */
    public ConcurrentHashMap<String, InstalledGameInfo> getInstalledGameListMap() {
        return mInstalledGameMap;
    }

    /** How many of the stored upgradable packages are still installed. */
    public static int getUpgradeAppCount(List<String> upgradablePackages) {
        if (upgradablePackages == null) {
            return 0;
        }
        InstalledGamesManager manager = getInstance();
        int count = 0;
        for (String pkg : upgradablePackages) {
            if (manager.mInstalledMap.containsKey(pkg)
                    || (manager.mInstalledGameMap != null && manager.mInstalledGameMap.containsKey(pkg))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reads the installed non-system packages again, and takes as games those the stored server
     * answers name; returns them.
     */
    public synchronized List<InstalledGameInfo> scanInstalledPackages() {
        Map<String, InstalledGameInfo> installed = new ConcurrentHashMap<String, InstalledGameInfo>();
        PackageManager pm = mApp.getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            if (app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            if (mApp.getPackageName().equals(info.packageName)) {
                continue;
            }
            installed.put(info.packageName, new InstalledGameInfo(info, true));
        }
        mInstalledMap = installed;
        List<InstalledGameInfo> games = new ArrayList<InstalledGameInfo>();
        ConcurrentHashMap<String, InstalledGameInfo> gameMap = new ConcurrentHashMap<String, InstalledGameInfo>();
        JSONObject properties = storedProperties();
        for (InstalledGameInfo info : installed.values()) {
            if (properties.has(info.packageName)) {
                setPropertiesForInstalledGameInfo(properties, info);
                games.add(info);
                gameMap.put(info.packageName, info);
            }
        }
        mInstalledGameList = games;
        mInstalledGameMap = gameMap;
        return games;
    }

    private JSONObject storedProperties() {
        try {
            return new JSONObject(preferences().getString("pref_game_id_info", "{}"));
        } catch (JSONException e) {
            Logger.logException();
            return new JSONObject();
        }
    }

    private PreferenceStore preferences() {
        return SettingsManager.getInstance().getPreferenceStore();
    }

    /** Copies the server's answer for the package (gameId, gameName, iconUrl) onto it. */
    public void setPropertiesForInstalledGameInfo(JSONObject properties, InstalledGameInfo info) {
        JSONObject entry = properties == null ? null : properties.optJSONObject(info.packageName);
        if (entry == null) {
            return;
        }
        info.gameId = entry.optInt("gameId", info.gameId);
        info.gameName = entry.optString("gameName", info.gameName);
        info.iconUrl = entry.optString("iconUrl", info.iconUrl);
    }

    /** Stores the server's answer for one package, or forgets it when there is none. */
    public synchronized void updateGameInfoJsonCollection(String packageName, JSONObject value, boolean notify) {
        JSONObject properties = storedProperties();
        try {
            if (value == null) {
                properties.remove(packageName);
            } else {
                properties.put(packageName, value);
            }
        } catch (JSONException e) {
            Logger.logException();
            return;
        }
        preferences().putString("pref_game_id_info", properties.toString());
        if (notify) {
            send("base_biz_notify_installed_game_changed");
        }
    }

    /** Tells the pages that these games' information changed. */
    public void executeUpdateAndInfos(JSONArray gameIds, JSONArray gameInfos) {
        android.os.Bundle bundle = new android.os.Bundle();
        if (gameIds != null) {
            bundle.putString("game_ids", gameIds.toString());
        }
        if (gameInfos != null) {
            bundle.putString("game_infos", gameInfos.toString());
        }
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_update_game_info", bundle));
    }

    public void addStatForInstalledGames(StringBuilder line) {
        StatisticsTracker.getInstance().addStatLine(line.toString());
    }

    /** The push service (a stand-in here) reads the installed games when it next connects. */
    public void broadcastForNotificationPushService() {
        Logger.info("InstalledGamesManager# installed games: " + (mInstalledGameMap == null ? 0 : mInstalledGameMap.size()));
    }

    /** Notes that the app list is to be uploaded with the next statistics. */
    public void requestUploadAppList(boolean force) {
        preferences().putLong("pref_app_list_upload_request_time", System.currentTimeMillis());
        Logger.info("InstalledGamesManager# app list upload requested, force=" + force);
    }

    private static void send(String id) {
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain(id));
    }
}
