/*
 * Writes the log type into the params passed to a hook: every method sets the "lt" key, so each
 * call replaces the value an earlier one stored.
 */
package unnamed;

import java.util.HashMap;

final class DefaultEventWriter implements StatsHook.StatsContext {
    @Override
    public final void putEventValue(HashMap<String, String> params, String value) {
        params.put("lt", value);
    }

    @Override
    public final void putEventType(HashMap<String, String> params) {
        params.put("lt", "ev");
    }

    @Override
    public final void putStatType(HashMap<String, String> params) {
        params.put("lt", "st");
    }
}
