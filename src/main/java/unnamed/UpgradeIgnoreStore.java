/*
 * Keeps a list of package names as one JSON string in the settings. getIgnoredPackages parses it
 * into a new list on each call, and removeIgnored reads, edits and writes it back under the same
 * instance lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The packages whose upgrades the user chose to ignore, kept in the settings
 * ("pref_ignored_upgrade_packages", a JSON array of package names).
 */
public class UpgradeIgnoreStore {
    static final String KEY = "pref_ignored_upgrade_packages";

    public UpgradeIgnoreStore() {
    }

    public synchronized List<String> getIgnoredPackages() {
        List<String> packages = new ArrayList<>();
        String stored = SettingsManager.getInstance().getPreferences().getString(KEY, null);
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    packages.add(array.getString(i));
                }
            } catch (JSONException e) {
                Logger.logException();
            }
        }
        return packages;
    }

    public synchronized void removeIgnored(String packageName) {
        List<String> packages = getIgnoredPackages();
        // List.remove drops only the first match. A name that is absent still causes a rewrite,
        // and a stored value that did not parse is replaced by "[]".
        packages.remove(packageName);
        SettingsManager.getInstance().getPreferences().putString(KEY, new JSONArray(packages).toString());
    }
}
