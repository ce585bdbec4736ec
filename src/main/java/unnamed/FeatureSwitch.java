/*
 * Process-wide registry of named boolean switches: putFlag stores a value and getFlag returns it,
 * or false for an unknown key or one StringUtil.isNotEmpty rejects.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class FeatureSwitch {
    private static ConcurrentHashMap<String, Boolean> flags = new ConcurrentHashMap<String, Boolean>();

    public static synchronized void putFlag(String key, boolean t) {
        flags.put(key, t);
    }

    public static synchronized boolean getFlag(String key) {
        boolean b = false;
        if (StringUtil.isNotEmpty(key)) {
            if (flags.containsKey(key)) {
                b = flags.get(key);
            }
        }
        return b;
    }
}
