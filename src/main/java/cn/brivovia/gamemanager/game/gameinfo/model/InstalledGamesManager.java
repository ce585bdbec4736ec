package cn.brivovia.gamemanager.game.gameinfo.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppUtils;
import unnamed.GameIdByPkgTask;
import unnamed.GameIdInfosOperation;
import unnamed.Logger;
import unnamed.PreferenceStore;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.SettingsManager;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;

/**
 * The packages installed on the device (mInstalledMap, every non-system package) and those of
 * them the server knows as games (mInstalledGameList and mInstalledGameMap, by package name). The
 * server's answer for each package is kept in the preference "pref_game_id_info" (GameIdByPkgTask);
 * then the server is asked which of the games have a newer version, kept in "pref_upgradable_apps"
 * by package name ("base_biz_has_upgrade_app_list" tells the pages).
 */
public final class InstalledGamesManager implements RequestManager.RequestListener {
    /** The lookup of the installed packages' game ids (GameIdInfosOperation). */
    public static final int REQUEST_TYPE_GAME_ID_BY_PKG = 1101;
    /** The installed games' newer versions (GameUpdateInfosOperation). */
    public static final int REQUEST_TYPE_UPDATE_CHECK = 1201;

    private static InstalledGamesManager instance;

    public final BrivoViaClientApplication mApp;
    public Map<String, InstalledGameInfo> mInstalledMap = new ConcurrentHashMap<String, InstalledGameInfo>();
    public List<InstalledGameInfo> mInstalledGameList;
    public ConcurrentHashMap<String, InstalledGameInfo> mInstalledGameMap;
    public volatile boolean mIsRunningGetGameId;

    private InstalledGamesManager() {
        mApp = BrivoViaClientApplication.getInstance();
    }

    /** One per application (a new application is a new process). */
    public static synchronized InstalledGamesManager getInstance() {
        if (instance == null || instance.mApp != BrivoViaClientApplication.getInstance()) {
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

    /** Copies the server's answer for the package (as GameIdInfosOperation keeps it) onto it. */
    public void setPropertiesForInstalledGameInfo(JSONObject properties, InstalledGameInfo info) {
        JSONObject entry = properties == null ? null : properties.optJSONObject(info.packageName);
        if (entry == null) {
            return;
        }
        info.gameId = entry.optInt("game_id", info.gameId);
        info.gameName = entry.optString("game_name", info.gameName);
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

    /** Asks the server which of the installed packages are games (once at a time). */
    public void requestGameIds() {
        if (mIsRunningGetGameId) {
            return;
        }
        mIsRunningGetGameId = true;
        JSONArray gameList = new JSONArray();
        try {
            for (String packageName : mInstalledMap.keySet()) {
                gameList.put(new JSONObject().put("packageName", packageName));
            }
        } catch (JSONException e) {
            Logger.logException();
        }
        Request request = new Request(REQUEST_TYPE_GAME_ID_BY_PKG);
        request.setRequestPath("/api/game.basic.getGameIdsByPkgNames");
        request.put(GameIdInfosOperation.KEY_GAME_LIST, gameList.toString());
        request.put(GameIdInfosOperation.KEY_UPDATE_TYPE, GameIdInfosOperation.UPDATE_TYPE_FULL);
        RequestSender.getInstance().sendRequest(request, this);
    }

    /** Asks which installed games have a newer version: package, version code, game id, channel. */
    public void checkUpgrades() {
        List<InstalledGameInfo> games = mInstalledGameList;
        if (games == null || games.isEmpty()) {
            return;
        }
        JSONArray infos = new JSONArray();
        try {
            for (InstalledGameInfo game : new ArrayList<InstalledGameInfo>(games)) {
                infos.put(new JSONObject().put("pkgName", game.packageName).put("versionCode", game.versionCode)
                        .put("gameId", game.gameId)
                        .put("ch", AppUtils.readChannel(game.sourceDir == null ? null : new File(game.sourceDir))));
            }
        } catch (JSONException e) {
            Logger.logException();
        }
        RequestSender.getInstance().sendRequest(RequestFactory.createUpdateCheckRequest(infos.toString()), this);
    }

    @Override
    public void onRequestFinished(final Request request, final Bundle bundle) {
        if (request.getRequestType() == REQUEST_TYPE_GAME_ID_BY_PKG) {
            TaskRunner.runInBackground(new Runnable() {
                @Override
                public void run() {
                    new GameIdByPkgTask(InstalledGamesManager.this, bundle, request).run();
                    checkUpgrades();
                }
            });
        } else if (request.getRequestType() == REQUEST_TYPE_UPDATE_CHECK && bundle.getString("gameUpdateInfos") != null) {
            preferences().putString("pref_upgradable_apps", bundle.getString("gameUpdateInfos"));
            send("base_biz_has_upgrade_app_list");
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
        if (request.getRequestType() == REQUEST_TYPE_GAME_ID_BY_PKG) {
            mIsRunningGetGameId = false;
            send("base_biz_game_id_for_installed_games_loaded_failed");
        }
    }

    private static void send(String id) {
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain(id));
    }
}
