package unnamed;

import java.util.HashMap;

/**
 * The sampling rules the server sets: each key ("type#action#label") with its rate; DISABLE
 * removes the keys' rules.
 */
final class RuleRegistry {
    static final HashMap<String, SampleRule> rules = new HashMap<>();

    private RuleRegistry() {
    }

    static synchronized void register(String[] keys, String[] values, StatManager.ToggleState state) {
        for (int i = 0; i < keys.length; i++) {
            if (state == StatManager.ToggleState.DISABLE) {
                rules.remove(keys[i]);
            } else if (values != null && i < values.length) {
                try {
                    rules.put(keys[i], new SampleRule(keys[i], Double.parseDouble(values[i])));
                } catch (NumberFormatException e) {
                    rules.remove(keys[i]);
                }
            }
        }
    }
}
