package unnamed;

import java.util.HashMap;

/**
 * Hook of a stats category: resolves keys and fills the params of each event before it is written.
 * The hooks in the code name the same steps differently (apply/addCommonParams/dispatch,
 * resolve/resolveKey/convert, addNumericParams/fillCounters, addNumericExtras/fillExtraCounters);
 * each name hands on to the next, so a hook overrides whichever name it uses.
 */
public interface StatsHook extends SessionOptions {

    default void apply(StatsContext context, HashMap<String, String> params, String logType) {
        addCommonParams(context, params, logType);
    }

    default void addCommonParams(StatsContext context, HashMap<String, String> params, String logType) {
        dispatch(context, params, logType);
    }

    default void dispatch(StatsContext context, HashMap<String, String> params, String logType) {
        if (logType != null) {
            context.commit(params, logType);
        } else {
            context.commitDefault(params);
        }
    }

    default String resolve(String key) {
        return resolveKey(key);
    }

    default String resolveKey(String key) {
        return convert(key);
    }

    default String convert(String key) {
        return null;
    }

    default void addNumericParams(HashMap<String, Integer> counters) {
        fillCounters(counters);
    }

    default void fillCounters(HashMap<String, Integer> counters) {
    }

    default void addNumericExtras(HashMap<String, Integer> counters) {
        fillExtraCounters(counters);
    }

    default void fillExtraCounters(HashMap<String, Integer> counters) {
    }

    /** Writes the log type ("lt") of an event into its params. */
    interface StatsContext {
        void putEventValue(HashMap<String, String> params, String value);

        void putEventType(HashMap<String, String> params);

        void putStatType(HashMap<String, String> params);

        default void commit(HashMap<String, String> params, String logType) {
            putEventValue(params, logType);
        }

        default void commitDefault(HashMap<String, String> params) {
            putEventType(params);
        }

        default void addNumericParams(HashMap<String, String> params) {
            putEventType(params);
        }
    }

    /** The hook that report() uses when the caller gives none: events are marked "ev". */
    final class Defaults {
        private static final StatsHook HOOK = new StatsHook() {
        };

        private Defaults() {
        }

        public static StatsHook get() {
            return HOOK;
        }
    }
}
