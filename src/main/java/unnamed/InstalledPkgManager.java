/*
 * Supplies the installed-games map keyed by package name, which every lookup here goes through. In
 * IPC mode the map is fetched from GameInfoExecutor and reused until an installed-game-changed
 * notification sets needReload. Otherwise a fresh copy is taken from InstalledGamesManager on each
 * call. getInstance keeps one manager per application object, and the IPC mode is chosen by
 * AbTestManager when the manager is created. Static helpers read update flags from preferences and
 * package names from a gzip-compressed asset.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.mygame.GameInfoExecutor;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class InstalledPkgManager implements INotify {
    private static volatile InstalledPkgManager instance = null;
    private boolean useIpc = true;
    /**
     * Starts true so the first IPC lookup loads the map; onNotify sets it back to true.
     */
    private boolean needReload = true;
    /**
     * Stays null until the first IPC load, and is never used in non-IPC mode.
     */
    private ConcurrentHashMap<String, InstalledGameInfo> gameMap = null;
    /**
     * getInstance compares this with the current application to tell when a new manager is needed.
     */
    private BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();

    private InstalledPkgManager(boolean useIpc) {
        this.useIpc = useIpc;
        // Only IPC mode caches the map, so only IPC mode needs to hear of changes.
        if (this.useIpc) {
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_notify_installed_game_changed", this);
        }
    }

    /**
     * Double-checked locking. The volatile field makes the instance visible only once fully built.
     * IPC mode is fixed when the instance is first created. One per application (a new application
     * is a new process).
     */
    public static InstalledPkgManager getInstance() {
        if (instance == null || instance.application != BrivoViaClientApplication.getInstance()) {
            synchronized (InstalledPkgManager.class) {
                if (instance == null || instance.application != BrivoViaClientApplication.getInstance()) {
                    instance = new InstalledPkgManager(AbTestManager.getInstance().isIpcEnabled());
                }
            }
        }
        return instance;
    }

    /** At the start (PretreatmentState): the manager hears of installed-game changes from then on. */
    public static void init() {
        getInstance();
    }

    /**
     * Builds a new list on each call, which is empty when there is no map.
     */
    public final List<InstalledGameInfo> getInstalledGames() {
        Map<String, InstalledGameInfo> installedGameMap = getInstalledGameMap();
        ArrayList<InstalledGameInfo> list = new ArrayList<>();
        if (installedGameMap != null) {
            list.addAll(installedGameMap.values());
        }
        return list;
    }

    public final ConcurrentHashMap<String, InstalledGameInfo> getInstalledGameMap() {
        Map map;
        if (this.useIpc) {
            // the map is fetched from the executor once and reused until an installed-game change is notified
            if (this.needReload) {
                Bundle bundle = new Bundle();
                bundle.putInt("cmd", 3);
                Bundle result = ExecutorRouter.getInstance().execute(GameInfoExecutor.class, bundle);
                if (result != null) {
                    // The class loader lets the bundle rebuild the serialized InstalledGameInfo
                    // values.
                    result.setClassLoader(InstalledGameInfo.class.getClassLoader());
                }
                map = result != null ? (Map) result.getSerializable("installed_game_map") : null;
                // A missing result is cached as an empty map, so lookups return null until the
                // next change notification.
                if (map == null) {
                    this.gameMap = new ConcurrentHashMap<>();
                } else {
                    this.gameMap = new ConcurrentHashMap<>(map);
                }
                map = this.gameMap;
                this.needReload = false;
                return (ConcurrentHashMap) map;
            }
            map = this.gameMap;
        } else {
            // Non-IPC mode returns a new copy, or null when the source map is null.
            ConcurrentHashMap installedGameListMap = InstalledGamesManager.getInstance().getInstalledGameListMap();
            if (installedGameListMap != null) {
                map = new ConcurrentHashMap(installedGameListMap);
            } else {
                map = null;
            }
        }
        return (ConcurrentHashMap) map;
    }

    public final InstalledGameInfo getInstalledGame(String pkgName) {
        Map<String, InstalledGameInfo> installedGameMap = getInstalledGameMap();
        if (installedGameMap != null) {
            return installedGameMap.get(pkgName);
        }
        return null;
    }

    public final boolean isInstalled(String pkgName) {
        return getInstalledGameMap() != null && getInstalledGameMap().containsKey(pkgName);
    }

    public static int getUpgradableAppCount() {
        // A missing preference passes null to the parser.
        return InstalledGamesManager.getUpgradeAppCount(ToastUtil3.parseAppList(SettingsManager.getInstance().getPrefs().getString("pref_upgradable_apps", (String) null)));
    }

    public static boolean hasNewVersion() {
        boolean hasNew = false;
        try {
            hasNew = SettingsManager.getInstance().getPrefs().getBoolean("pref_has_new_version", false);
            // The flag counts only while the stored old version is not below the current version
            // code. For example, a flag of true with old version 5 and current version 6 gives
            // false.
            if (hasNew && SettingsManager.getInstance().getPrefs().getInt("pref_old_version", 0) < SettingsManager.getInstance().getVersionCode()) {
                hasNew = false;
            }
        } catch (Exception e) {
            // On an exception, the value read up to that point is returned.
            Logger.logWarning();
        }
        return hasNew;
    }

    public static boolean isGameInstalled(int gameId) {
        List<InstalledGameInfo> installedGames = getInstance().getInstalledGames();
        ArrayList<InstalledGameInfo> gamesCopy = new ArrayList<>();
        Iterator<InstalledGameInfo> it = installedGames.iterator();
        while (it.hasNext()) {
            gamesCopy.add(it.next());
        }
        Iterator<InstalledGameInfo> it2 = gamesCopy.iterator();
        // Linear scan over a copy; true on the first game with a matching gameId.
        while (it2.hasNext()) {
            if (it2.next().gameId == gameId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each line of the decompressed "filteredapps" asset is one entry. On any failure, the lines
     * read so far are returned.
     */
    public static ArrayList<String> readFilteredPkgNames(Context context) {
        ArrayList<String> pkgNames = new ArrayList<>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(context.getAssets().open("filteredapps"))));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                pkgNames.add(line);
            }
        } catch (Exception e) {
            Logger.error("Pkg#getFilteredPkgNameSet Exception:" + e);
        } finally {
            // Runs on success and on failure alike, including when the reader was never opened.
            ToastUtil3.closeQuietly(bufferedReader);
        }
        return pkgNames;
    }

    @Override // cn.brivovia.genericframework.basic.INotify
    public void onNotify(Notification notification) {
        if ("base_biz_notify_installed_game_changed".equals(notification.mId)) {
            // The next IPC lookup fetches the map again; notifications with other ids are ignored.
            this.needReload = true;
        }
    }
}
