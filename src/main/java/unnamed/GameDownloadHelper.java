package unnamed;

import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.pullup.PullUpInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Games the user asked to download before they could be (reserved, with or without a
 * notification when ready), and the "quick download" files a web page leaves in the Download
 * folder to bring the app up on a game: FILE_PREFIX, then "_"-separated action and ids
 * (action 4 a gift, 5 to 7 a shared item, others a game's page).
 */
public final class GameDownloadHelper {
    public static final String FILE_PREFIX = "brivovia_";
    private static final String PREF_RESERVED = "pref_reserved_download_games";
    private static final GameDownloadHelper INSTANCE = new GameDownloadHelper();

    /** Told when the quick download files have been handled, and whether that went well. */
    public interface PullUpCallback {
        void onFinished(boolean success);
    }

    private GameDownloadHelper() {
    }

    public static GameDownloadHelper getInstance() {
        return INSTANCE;
    }

    private static PreferenceStore prefs() {
        return SettingsManager.getInstance().getPrefs();
    }

    private static JSONObject reserved() {
        try {
            return new JSONObject(prefs().getString(PREF_RESERVED, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Reserves the game's download; notify asks for a notification when it is ready. */
    public static synchronized void reserve(int gameId, boolean notify) {
        JSONObject games = reserved();
        try {
            games.put(String.valueOf(gameId), notify);
        } catch (JSONException e) {
            return;
        }
        prefs().putString(PREF_RESERVED, games.toString());
    }

    public static synchronized boolean isReserved(int gameId) {
        return reserved().has(String.valueOf(gameId));
    }

    public static synchronized boolean isNotifyEnabled(int gameId) {
        return reserved().optBoolean(String.valueOf(gameId), false);
    }

    public static synchronized void clearReserved(int gameId) {
        JSONObject games = reserved();
        games.remove(String.valueOf(gameId));
        prefs().putString(PREF_RESERVED, games.toString());
    }

    /** The statistics source prefix of a game opened from a quick download file. */
    public static String buildGamePrefix(int gameId) {
        return "gsxz_" + gameId + "_";
    }

    /** Remembers that the game's page was brought up once. */
    public static void markGameOpened(int gameId) {
        prefs().putLong("pref_pullup_game_opened_" + gameId, System.currentTimeMillis());
    }

    /** The name without its extension and without a copy mark such as " (1)" or "-1". */
    public static String normalizeFileName(String fileName) {
        String name = fileName;
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        int space = name.indexOf(' ');
        if (space > 0) {
            name = name.substring(0, space);
        }
        int paren = name.indexOf('(');
        if (paren > 0) {
            name = name.substring(0, paren);
        }
        int dash = name.indexOf('-');
        if (dash > 0) {
            name = name.substring(0, dash);
        }
        return name;
    }

    /** The text of a quick download result, which the page writes as Base64 UTF-8. */
    public static String decodeResultText(String text) {
        if (text == null) {
            return null;
        }
        return new String(Base64.decode(text, Base64.DEFAULT), Charset.forName("UTF-8"));
    }

    /** Opens the game's detail page. */
    public void startPullUp(PullUpInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt("gameId", info.gameId);
        bundle.putParcelable("pull_up_info", info);
        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), bundle);
        markGameOpened(info.gameId);
    }

    /** A gift file: brivovia_4_GAMEID_GIFTID; opens the game with the gift. */
    public void handleGiftPullUp(String[] parts, List files) {
        PullUpInfo info = new PullUpInfo();
        info.action = 4;
        info.gameId = Integer.parseInt(parts[2]);
        if (parts.length > 3) {
            info.giftId = Long.parseLong(parts[3]);
        }
        startPullUp(info);
        deleteAll(files);
    }

    /** A shared item file: brivovia_ACTION_ID; opens what was shared. */
    public void handleShareItem(String[] parts, List files) {
        PullUpInfo info = new PullUpInfo();
        info.action = Integer.parseInt(parts[1]);
        info.shareId = Integer.parseInt(parts[2]);
        startPullUp(info);
        deleteAll(files);
    }

    private static void deleteAll(List files) {
        if (files != null) {
            for (Object file : files) {
                ((File) file).delete();
            }
        }
    }

    /** Handles the quick download files found in the Download folder, oldest first. */
    public void checkPullup() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File[] found = dir == null ? null : dir.listFiles();
        if (found == null) {
            return;
        }
        List<File> files = new ArrayList<File>();
        for (File file : Arrays.asList(found)) {
            if (file.isFile() && file.getName().startsWith(FILE_PREFIX)) {
                files.add(file);
            }
        }
        for (File file : files) {
            TaskRunner.runInBackground(new QuickDownloadFileTask(this, file.getName()));
        }
    }
}
