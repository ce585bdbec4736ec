package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts the plugins that the user switched on for the game in front (plugin scripts of the
 * package with their switch flag set) and stops them again when the floating windows go away.
 */
public final class PluginLauncher {

    private static final List<ScriptEntry> opened = new ArrayList<ScriptEntry>();

    private PluginLauncher() {
    }

    public static synchronized void openPlugin(Context context, WindowContext windowManager,
            Map<Integer, ScriptEntry> scriptEntries, String pkgName) {
        if (scriptEntries == null || TextUtils.isEmpty(pkgName) || !ScriptEngine.isEngineEnable()) {
            return;
        }
        for (ScriptEntry entry : scriptEntries.values()) {
            if (entry.pluginType == ScriptEntry.TYPE_APK && pkgName.equals(entry.pkgName)
                    && (entry.flags & ScriptEntry.FLAG_ON) != 0 && !opened.contains(entry)) {
                opened.add(entry);
                ScriptEngine.startPlugin(entry, new ScriptStateBridge(context, windowManager, scriptEntries).getListener());
            }
        }
    }

    public static synchronized void closePlugin(Context context, WindowContext windowManager) {
        for (ScriptEntry entry : opened) {
            ScriptEngine.stopPlugin(entry);
        }
        opened.clear();
    }
}
