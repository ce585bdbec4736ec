package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * When each public account's chat menu was last changed (0: no menu kept), so a chat asks for the
 * account again only when it changed.
 */
public final class PublicAccountCache {
    private static final PublicAccountCache instance = new PublicAccountCache();

    public static PublicAccountCache getInstance() {
        return instance;
    }

    static SharedPreferences prefs() {
        return BrivoViaClientApplication.getInstance().getSharedPreferences("im_public_account_menu", Context.MODE_PRIVATE);
    }

    public static void save(long paId, long modifyTime) {
        prefs().edit().putLong(String.valueOf(paId), modifyTime).apply();
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }

    public void update(long paId, long modifyTime) {
        save(paId, modifyTime);
    }

    public long get(long paId) {
        return prefs().getLong(String.valueOf(paId), 0);
    }
}
