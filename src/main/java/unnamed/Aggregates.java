/*
 * Collects per-key values for a record under five merge rules: strings are kept as put, weighted
 * values are averaged by their counts, weighted longs add value and count and or their flag, longs
 * are summed and long flags are or-ed. The static put methods store the first entry for a key or
 * merge into the held one, while the has methods and toString read the fields directly, so
 * checking or printing never creates a map.
 */
package unnamed;

import java.util.HashMap;

/**
 * The values a record holds for aggregation, by key: plain strings, weighted averages, weighted
 * longs, plain longs (summed) and long flags (or-ed). Each map is made on first use.
 */
public final class Aggregates {
    /**
     * Each map stays null until its accessor is first called; a null map and an empty one both
     * count as holding nothing.
     */
    private HashMap<String, String> strings;
    private HashMap<String, WeightedValue> weighted;
    private HashMap<String, WeightedLong> weightedLongs;
    private HashMap<String, Long> longs;
    private HashMap<String, Long> longFlags;

    public boolean hasStrings() {
        return strings != null && !strings.isEmpty();
    }

    public HashMap<String, String> strings() {
        if (strings == null) {
            strings = new HashMap<>();
        }
        return strings;
    }

    public boolean hasWeighted() {
        return weighted != null && !weighted.isEmpty();
    }

    public HashMap<String, WeightedValue> weighted() {
        if (weighted == null) {
            weighted = new HashMap<>();
        }
        return weighted;
    }

    public boolean hasWeightedLongs() {
        return weightedLongs != null && !weightedLongs.isEmpty();
    }

    public HashMap<String, WeightedLong> weightedLongs() {
        if (weightedLongs == null) {
            weightedLongs = new HashMap<>();
        }
        return weightedLongs;
    }

    public boolean hasLongs() {
        return longs != null && !longs.isEmpty();
    }

    public HashMap<String, Long> longs() {
        if (longs == null) {
            longs = new HashMap<>();
        }
        return longs;
    }

    public boolean hasLongFlags() {
        return longFlags != null && !longFlags.isEmpty();
    }

    public HashMap<String, Long> longFlags() {
        if (longFlags == null) {
            longFlags = new HashMap<>();
        }
        return longFlags;
    }

    public boolean isEmpty() {
        // Uses only the has methods, so asking whether the record is empty never allocates a map.
        return !hasStrings() && !hasWeighted() && !hasWeightedLongs() && !hasLongs() && !hasLongFlags();
    }

    /** A weighted value joins the one held under its key: the average, weighted by the counts. */
    public static void putWeighted(Aggregates agg, String key, WeightedValue value) {
        WeightedValue held = agg.weighted().get(key);
        if (held == null) {
            // The first value is copied into a new WeightedValue, so the held entry, which later
            // puts change in place, is not the caller's object.
            agg.weighted().put(key, new WeightedValue(value.value, value.count));
        } else {
            int count = held.count + value.count;
            // Example: held 2 with count 3 and new 6 with count 1 give count 4 and (2*3 + 6*1) / 4
            // = 3; when both counts are zero the average is set to 0 instead of dividing by zero.
            held.update(count, count == 0 ? 0 : (held.value * held.count + value.value * value.count) / count);
        }
    }

    public static void putWeightedLong(Aggregates agg, String key, long value, int count, boolean flag) {
        WeightedLong held = agg.weightedLongs().get(key);
        if (held == null) {
            agg.weightedLongs().put(key, new WeightedLong(value, count, flag));
        } else {
            // Later puts add the value and the count to the held entry in place; the flag stays
            // set once any put has set it.
            held.update(held.value + value, held.count + count);
            held.flag |= flag;
        }
    }

    public static void putLong(Aggregates agg, String key, long value) {
        Long held = agg.longs().get(key);
        // Example: putting 5 then 7 under one key holds 12.
        agg.longs().put(key, held == null ? value : held + value);
    }

    public static void putLongFlag(Aggregates agg, String key, Long flag) {
        Long held = agg.longFlags().get(key);
        // Example: flags 1 then 2 under one key hold 3.
        agg.longFlags().put(key, held == null ? flag : held | flag);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        append(sb, strings);
        append(sb, weighted);
        append(sb, weightedLongs);
        append(sb, longs);
        append(sb, longFlags);
        return sb.toString();
    }

    private static void append(StringBuilder sb, HashMap<String, ?> map) {
        if (map != null) {
            for (java.util.Map.Entry<String, ?> entry : map.entrySet()) {
                // Maps print in field order, each entry as key=value followed by a backtick, so
                // two longs give a=5`b=7`; with no entries the result is empty.
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('`');
            }
        }
    }
}
