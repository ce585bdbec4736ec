package cn.brivovia.gamemanager.game.mygame;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import java.util.HashMap;
import java.util.Map;

import unnamed.BusinessCallback;
import unnamed.BusinessHandler;
import unnamed.TaskRunner;

/**
 * The installed games, for the pages that ask through ExecutorRouter: cmd 0 reads the installed
 * packages again in the background and then tells the pages ("base_biz_installed_games_loaded");
 * cmd 3 answers the installed games by package name under "installed_game_map". Each new reading
 * asks the server which of the packages are games.
 */
public class GameInfoExecutor implements BusinessHandler {
    public static final int CMD_REFRESH = 0;
    public static final int CMD_GET_INSTALLED_GAME_MAP = 3;

    @Override
    public Bundle handleBusiness(Bundle bundle, final BusinessCallback callback) {
        int cmd = bundle == null ? -1 : bundle.getInt("cmd", -1);
        final InstalledGamesManager manager = InstalledGamesManager.getInstance();
        if (cmd == CMD_REFRESH) {
            TaskRunner.runInBackground(new Runnable() {
                @Override
                public void run() {
                    manager.scanInstalledPackages();
                    manager.requestGameIds();
                    FrameworkFacade.getInstance().getEnvironment()
                            .sendNotification(Notification.obtain("base_biz_installed_games_loaded"));
                    if (callback != null) {
                        callback.onCallback(new Bundle());
                    }
                }
            });
            return null;
        } else if (cmd == CMD_GET_INSTALLED_GAME_MAP) {
            if (manager.getInstalledGameListMap() == null) {
                manager.scanInstalledPackages();
                manager.requestGameIds();
            }
            Map<String, InstalledGameInfo> games = manager.getInstalledGameListMap();
            Bundle result = new Bundle();
            result.putSerializable("installed_game_map", new HashMap<String, InstalledGameInfo>(games));
            return result;
        }
        return null;
    }
}
