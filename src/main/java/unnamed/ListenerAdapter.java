/*
 * Adapts a StatsHook to a ParamSource: key lookups go straight to the hook, and filling params
 * passes the stored category's log type and the shared default writer to the hook.
 */
package unnamed;

import java.util.HashMap;

final class ListenerAdapter implements ParamSource {
    private final StatsHook listener;
    private final String key;

    ListenerAdapter(StatsHook hook, String key) {
        this.listener = hook;
        this.key = key;
    }

    @Override
    public final String resolve(String key) {
        return listener.resolve(key);
    }

    @Override
    public final void fill(HashMap<String, String> params) {
        CategoryConfig cfg = CategoryConfig.find(key);
        String logType = cfg.logType;
        listener.apply(StatManager.defaultCallback, params, logType);
    }
}
