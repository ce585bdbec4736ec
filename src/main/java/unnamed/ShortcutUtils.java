package unnamed;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

/**
 * Whether the launcher shows a shortcut of the app with a title.
 */
public final class ShortcutUtils {
    private ShortcutUtils() {
    }

    /**
     * 1 when a pinned shortcut with that title exists, 0 when none does, -1 when the launcher
     * cannot be asked.
     */
    public static int queryShortcutState(Context context, String title, String packageName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return -1;
        }
        ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        if (manager == null) {
            return -1;
        }
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            CharSequence label = info.getShortLabel();
            if (packageName.equals(info.getPackage()) && label != null && label.toString().equals(title)) {
                return 1;
            }
        }
        return 0;
    }
}
