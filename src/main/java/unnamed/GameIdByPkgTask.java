/*
 * Handles the reply of a game-id-by-package lookup. For each package name in the JSON, it resolves
 * the installed package, records it in the InstalledGamesManager list and map, merges its
 * properties into the saved "pref_game_id_info" JSON, and announces it over IPC. It then queues an
 * analytics upload of the collected game/package pairs, writes the merged JSON and a timestamp
 * back to preferences, and sends the loaded and changed notifications. The run changes the
 * manager's fields directly. Its finally block always clears mIsRunningGetGameId, so another
 * lookup can start even after a JSON failure.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.floating.model.pojo.GameInfo;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameIdByPkgTask implements Runnable {
    final Request request;
    final Bundle bundle;
    final InstalledGamesManager gamesManager;

    public GameIdByPkgTask(InstalledGamesManager gamesManager, Bundle bundle, Request request) {
        this.gamesManager = gamesManager;
        this.bundle = bundle;
        this.request = request;
    }

    @Override
    public final void run() {
        // This is a JSON object keyed by package name, in the shape built by
        // GameIdInfosOperation.convertGameIdArrayToKeyValueObject.
        String gameIdInfos = bundle.getString(GameIdInfosOperation.KEY_GAME_ID_INFOS);
        // Defaults to UPDATE_TYPE_FULL when the bundle holds no update type. Its only use is to
        // decide whether the full-update timestamp is written after the loop.
        int updateType = bundle.getInt(GameIdInfosOperation.KEY_UPDATE_TYPE_ARG, GameIdInfosOperation.UPDATE_TYPE_FULL);
        Logger.info((new StringBuilder("Pkg#InstalledGamesManager onRequestFinished REQUEST_TYPE_GAME_ID_BY_PKG Game result: ")).append(gameIdInfos).toString(), new Object[0]);
        org.json.JSONObject propertiesJsonObj;
        try {
            JSONObject jsonobj = new JSONObject(gameIdInfos);
            String simpleGameInfoJson = SettingsManager.getInstance().getPreferenceStore().getString("pref_game_id_info", "{}");
            propertiesJsonObj = new JSONObject(simpleGameInfoJson);
            // Builds the stat string: the "gamelist`" prefix followed by each positive game id and
            // '_'. For example, ids 12 and 34 give "gamelist`12_34_".
            StringBuilder stringbuilder = ToastUtil3.newStringBuilder();
            stringbuilder.append("gamelist`");
            if (gamesManager.mInstalledGameList == null) {
                gamesManager.mInstalledGameList = new ArrayList<InstalledGameInfo>();
            }
            if (gamesManager.mInstalledGameMap == null) {
                gamesManager.mInstalledGameMap = new ConcurrentHashMap<String, InstalledGameInfo>();
            }
            Iterator iterator = jsonobj.keys();
            // A "new_game_source" of 1 turns on the per-game install handling and update calls
            // inside the loop, and turns off the single executeUpdateAndInfos(null, null) at the
            // end.
            boolean flag = request.getInt("new_game_source") == 1;
            String s = request.getString(GameIdInfosOperation.KEY_PACKAGE_NAME);
            // When this lookup returns no entries, the package is still passed to
            // updateGameInfoJsonCollection. The saved JSON is then re-read, so the merge below
            // starts from what the preference holds after that call.
            if (flag && jsonobj.length() == 0 && !TextUtils.isEmpty(s)) {
                gamesManager.updateGameInfoJsonCollection(s, null, false);
                simpleGameInfoJson = SettingsManager.getInstance().getPreferenceStore().getString("pref_game_id_info", "{}");
                propertiesJsonObj = new JSONObject(simpleGameInfoJson);
            }
            // A non-empty full refresh without the flag starts over with empty properties, list
            // and map. Packages absent from this reply are then not carried over from the earlier
            // saved JSON.
            if (!flag && jsonobj.length() != 0 && request.getInt(GameIdInfosOperation.KEY_UPDATE_TYPE) == GameIdInfosOperation.UPDATE_TYPE_FULL) {
                propertiesJsonObj = new JSONObject();
                gamesManager.mInstalledGameList = new ArrayList<InstalledGameInfo>(0);
                gamesManager.mInstalledGameMap = new ConcurrentHashMap<String, InstalledGameInfo>(0);
            }
            ArrayList gameInfoList = new ArrayList<GameInfo>();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                // From here on, s holds the package name of the current entry instead of the
                // request's package name.
                s = (String) iterator.next();
                InstalledGameInfo installedgameinfos = gamesManager.mInstalledMap.get(s);
                // Packages missing from mInstalledMap are looked up through PackageInstallChecker.
                // A package found in neither place is skipped and adds nothing to the saved JSON,
                // the list or the map.
                if (installedgameinfos == null) {
                    PackageInfo packageinfo = PackageInstallChecker.getPackageInfo(gamesManager.mApp, s);
                    if (packageinfo != null) {
                        installedgameinfos = new InstalledGameInfo(packageinfo, true);
                    }
                }
                if (installedgameinfos == null) {
                    continue;
                }
                propertiesJsonObj.put(s, jsonobj.get(s));
                gamesManager.mInstalledGameList.add(installedgameinfos);
                gamesManager.mInstalledGameMap.put(s, installedgameinfos);
                gamesManager.setPropertiesForInstalledGameInfo(propertiesJsonObj, installedgameinfos);
                // Only games with a positive id enter the stat string and send the per-game IPC
                // notification.
                if (installedgameinfos.gameId > 0) {
                    stringbuilder.append(installedgameinfos.gameId).append('_');
                    Bundle bundle3 = IPCNotificationTransfer.buildBundle("base_biz_game_id_for_installed_games_loaded");
                    bundle3.putString("game_id", (new StringBuilder()).append(installedgameinfos.gameId).toString());
                    bundle3.putString("pakage_name", installedgameinfos.packageName);
                    IPCNotificationTransfer.sendNotification(bundle3);
                }
                if (flag) {
                    AppUtils.onGameInstalled(new DownloadRecord(), installedgameinfos);
                    JSONArray simpleGameInfoJsonArr1 = new JSONArray();
                    simpleGameInfoJsonArr1.put(installedgameinfos.gameId);
                    JSONArray jsonGameInfo = new JSONArray();
                    jsonGameInfo.put(AppUtils.toInstalledGameJson(installedgameinfos));
                    gamesManager.executeUpdateAndInfos(simpleGameInfoJsonArr1, jsonGameInfo);
                }
                GameInfo gameinfo = new GameInfo();
                gameinfo.gameId = installedgameinfos.gameId;
                gameinfo.pkgName = installedgameinfos.packageName;
                gameInfoList.add(gameinfo);
            } while (true);
            // The upload is queued even when the list is empty; InstalledGamesUploadTask itself
            // does nothing in that case.
            TaskRunner.runInBackground(new InstalledGamesUploadTask(this, gameInfoList));
            Logger.info((new StringBuilder("Pkg#InstalledGamesManager onRequestFinished updateType: ")).append(updateType).toString(), new Object[0]);
            if (updateType == GameIdInfosOperation.UPDATE_TYPE_FULL) {
                propertiesJsonObj.put("existing_gids_last_update_time", System.currentTimeMillis());
            }
            // The effective time is written on every run, whatever the update type, and holds
            // ONE_DAY_MILLIS.
            propertiesJsonObj.put(GameIdInfosOperation.KEY_GIDS_EFFECTIVE_TIME, GameIdInfosOperation.ONE_DAY_MILLIS);
            PreferenceStore prefStore = SettingsManager.getInstance().getPreferenceStore();
            prefStore.putString("pref_game_id_info", propertiesJsonObj.toString());
            prefStore.putLong("pref_game_list_last_update_time", System.currentTimeMillis());
            IPCNotificationTransfer.sendNotification("base_biz_games_info_for_installed_games_loaded");
            IPCNotificationTransfer.sendNotification("base_biz_notify_installed_game_changed");
            IPCNotificationTransfer.sendNotification("base_biz_installed_games_loaded");
            gamesManager.addStatForInstalledGames(stringbuilder);
            Logger.info((new StringBuilder("Pkg#InstalledGamesManager onRequestFinished gamePropertiesJsonCollection: ")).append(propertiesJsonObj.toString()).append(",").append(flag).toString(), new Object[0]);
            // Without the flag, updates are requested once here with null arguments, instead of
            // once per game inside the loop.
            if (!flag) {
              gamesManager.executeUpdateAndInfos(null, null);
            }
        } catch (org.json.JSONException e) {
            Logger.warn((new StringBuilder("Pkg#InstalledGamesManager onRequestFinished REQUEST_TYPE_GAME_ID_BY_PKG JSONException:")).append(e).toString());
        }
        finally {
            // These calls run after success and after a JSONException alike. Any other exception
            // leaves run but still passes through this block.
            gamesManager.requestUploadAppList(false);
            gamesManager.broadcastForNotificationPushService();
            gamesManager.mIsRunningGetGameId = false;
        }
    }
}
