package unnamed;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

import java.util.Iterator;
import java.util.List;

/**
 * Only these two messages are delivered to handleMessage, and their strings must match the checks
 * below exactly.
 */
@RegisterMessages({"BASE_MSG_START_ASSISTANT_MONITOR", "base_msg_update_launch_notifier"})
public class AssistantMonitorController extends BaseController {
    // Created on the first start message and reused afterwards, so repeated start messages never
    // create a second monitor.
    private MonitorBase monitor;
    // Cached copy of the float-window preference, read by the monitor on every app change so the
    // callback does no preference lookup.
    private boolean floatWindowEnabled = false;

    @Override
    public void handleMessage(String message, Bundle bundle, IResultListener result) {
        if ("BASE_MSG_START_ASSISTANT_MONITOR".equals(message)) {
            if (this.monitor == null) {
                this.monitor = new ForegroundAppMonitor();
                this.monitor.stopped = false;
            }
            // Only monitor on devices with at least 512 MB of memory
            if (ToastUtil3.getMemorySize(BrivoViaClientApplication.getInstance()) / 1024L / 1024L >= 512L) {
                FloatWindowStarter.startMonitor(this.monitor);
            }
            // Reread on every start so the cached flag follows the stored setting; AppUtils
            // supplies the default when the key is absent.
            this.floatWindowEnabled = SettingsManager.getInstance().getPreferences().getBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW", AppUtils.isFloatWindowEnabled());
        } else if ("base_msg_update_launch_notifier".equals(message)) {
            this.floatWindowEnabled = SettingsManager.getInstance().getPreferences().getBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW", AppUtils.isFloatWindowEnabled());
        }
    }

    // Receives each foreground app change. It shows the float window for an installed game and
    // hides it when the user returns to this app or leaves a game.
    public final class ForegroundAppMonitor extends MonitorBase {
        private boolean inGame = false;
        private boolean hasChecked = false;

        @Override
        public final void onAppChanged(String topActivityName, String topActivityClassName, String topActivityPackage) {
            // Does nothing when the name is empty or equals the class name.
            if (!TextUtils.isEmpty(topActivityName) && !topActivityName.equals(topActivityClassName)) {
                boolean equals;
                // Returning to this app always hides the window and notifies other processes,
                // whatever the float-window setting.
                if (BrivoViaClientApplication.getInstance().getPackageName().equals(topActivityName)) {
                    IPCNotificationTransfer.sendNotification("switch_to_brivovia");
                    AssistantMonitorController.updateFloatWindow(null);
                } else if (AssistantMonitorController.this.floatWindowEnabled) {
                    List<InstalledGameInfo> installedGames = InstalledPkgManager.getInstance().getInstalledGames();
                    // Until the first decision has been made, the game lookup always runs.
                    if (!this.hasChecked) {
                        equals = false;
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        equals = (InstalledPkgManager.getInstance().getInstalledGame(topActivityName) != null) == this.inGame
                                && topActivityName.equals(topActivityClassName);
                    } else {
                        equals = topActivityName.equals(topActivityClassName);
                    }
                    if (!equals) {
                        InstalledGameInfo installedGameInfo = null;
                        // Linear search by package name; the first match wins.
                        Iterator<InstalledGameInfo> iterator = installedGames.iterator();
                        while (iterator.hasNext()) {
                            InstalledGameInfo candidate = iterator.next();
                            if (topActivityName.equals(candidate.packageName)) {
                                installedGameInfo = candidate;
                                break;
                            }
                        }
                        // A game was found: record the state and show the window. The return skips
                        // the hide branch.
                        if (installedGameInfo != null) {
                            this.inGame = true;
                            this.hasChecked = true;
                            AssistantMonitorController.updateFloatWindow(installedGameInfo);
                            return;
                        }
                        // Hides only when leaving a game, so a switch between two non-game apps
                        // sends nothing.
                        if (this.inGame) {
                            this.inGame = false;
                            this.hasChecked = true;
                            AssistantMonitorController.updateFloatWindow(null);
                        }
                    }
                }
            }
        }
    }

    // Starts FloatWindowService with the show action and the game's id, package and name, or with
    // the hide action when given null. A failing startService is logged and never reaches the
    // monitor.
    private static void updateFloatWindow(InstalledGameInfo installedGameInfo) {
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(application, FloatWindowService.class);
        if (installedGameInfo != null) {
            intent.setAction("action_check_game_to_show_float_window");
            intent.putExtra("cur_game_id", String.valueOf(installedGameInfo.gameId));
            intent.putExtra("cur_pkg_name", installedGameInfo.packageName);
            intent.putExtra("cur_game_name", installedGameInfo.gameName);
        } else {
            intent.setAction("action_hide_window");
        }
        try {
            application.startService(intent);
        } catch (Exception e) {
            Logger.error();
        }
    }
}
