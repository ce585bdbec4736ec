/*
 * Statistics lines are collected in one process-wide instance. Every public recording method
 * funnels into add, which formats the line, appends it to a pending list for the next upload and
 * to a rolling history capped at RECORDED_MAX, then logs it. Key/value pairs from put sit in a
 * separate ordered map. flush takes a snapshot of the pending lines and the values and clears both
 * under the lock, then hands them to StatsReporter.upload outside it.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's click/page statistics. Each event is one line "action`a1`a2`a3" (the form the code writes
 * itself in its one-argument calls); the other calls give the fields one by one and are joined into
 * the same form. Lines are kept until {@link #flush()} hands them, with the key/value pairs set by
 * {@link #put}, to {@link StatsReporter}.
 */
public class StatisticsTracker {
    /**
     * Created eagerly; getInstance and getTracker both return this same object.
     */
    private static final StatisticsTracker INSTANCE = new StatisticsTracker();
    /** How many of the latest lines getRecorded keeps. */
    static final int RECORDED_MAX = 1000;

    /**
     * pending is emptied by each flush, recorded is never cleared but only trimmed from its oldest
     * end, and values keeps first-insertion order even when a key is put again with a new value.
     */
    private final List<String> pending = new ArrayList<>();
    private final List<String> recorded = new ArrayList<>();
    private final Map<String, String> values = new LinkedHashMap<>();

    public static StatisticsTracker getInstance() {
        return INSTANCE;
    }

    public static StatisticsTracker getTracker() {
        return INSTANCE;
    }

    /** Joins action and fields with '`' into the four-field line (a missing or null field is empty). */
    public static String line(String action, Object... fields) {
        // With no fields, the action is returned unchanged (even when null), so single-string
        // calls store a preformatted line as is.
        if (fields == null || fields.length == 0) {
            return action;
        }
        StringBuilder sb = new StringBuilder(action == null ? "" : action);
        // Pads to at least three fields but keeps any extras: line("click", "a") gives
        // "click`a``", and line(null, 1, 2, 3, 4) gives "`1`2`3`4".
        int n = Math.max(3, fields.length);
        for (int i = 0; i < n; i++) {
            Object f = i < fields.length ? fields[i] : null;
            sb.append('`').append(f == null ? "" : String.valueOf(f));
        }
        return sb.toString();
    }

    private void add(String action, Object... fields) {
        // The line is built outside the lock; both lists are then updated under one lock so they
        // stay in step.
        String l = line(action, fields);
        synchronized (this) {
            pending.add(l);
            recorded.add(l);
            // Removing index 0 drops the oldest line, so after the 1001st line the list again
            // holds the latest 1000.
            if (recorded.size() > RECORDED_MAX) {
                recorded.remove(0);
            }
        }
        // Logged after leaving the lock, so logging does not hold up other callers.
        Logger.d("Stat# %s", l);
    }

    /** The latest lines recorded (at most RECORDED_MAX), in order. */
    public synchronized List<String> getRecorded() {
        // Returns a copy, so the caller can iterate it while new lines keep arriving.
        return new ArrayList<>(recorded);
    }

    public String formatTime(long time) {
        // A new formatter per call means no formatter instance is shared between threads;
        // Locale.US fixes the digits, while the time zone is the device default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public synchronized void put(String key, String value) {
        // A repeated key overwrites the earlier value; values go out only with the next flush.
        values.put(key, value);
    }

    /** Hands the pending lines and values to the reporter and starts over. */
    public void flush() {
        List<String> lines;
        Map<String, String> vals;
        // Snapshot and clear happen under one lock, and add appends under the same lock, so a
        // concurrent line lands in exactly this batch or the next.
        synchronized (this) {
            lines = new ArrayList<>(pending);
            vals = new LinkedHashMap<>(values);
            pending.clear();
            values.clear();
        }
        // Called outside the lock so a slow upload does not block add; it runs even for an empty
        // batch, which upload itself skips.
        StatsReporter.upload(lines, vals);
    }

    /**
     * Every recording method below simply delegates to add; the ones taking action plus fields get
     * the three-field padding.
     */
    public void reportError(String action, Object... fields) { add(action, fields); }

    public void addAction(String action, Object... fields) { add(action, fields); }
    public void addEvent(String action, Object... fields) { add(action, fields); }
    public void addEventWithArgs(String action, Object... fields) { add(action, fields); }
    /**
     * Single-string forms pass no fields, so addRawStat("a`b`c`d") stores exactly "a`b`c`d".
     */
    public void addRawStat(String line) { add(line); }
    public void addStat(String action, Object... fields) { add(action, fields); }
    public void addStatLine(String line) { add(line); }
    public void addStatNoExtra(String action, Object... fields) { add(action, fields); }
    public void addStatRecord(String line) { add(line); }
    public void addStatWithArg(String action, Object... fields) { add(action, fields); }
    public void addStatWithArgs(String action, Object... fields) { add(action, fields); }
    public void addStatWithItem(String action, Object... fields) { add(action, fields); }
    public void logAction(String action, Object... fields) { add(action, fields); }
    public void logActionWithExtras(String action, Object... fields) { add(action, fields); }
    public void logActionWithValue(String action, Object... fields) { add(action, fields); }
    public void logClick(String action, Object... fields) { add(action, fields); }
    public void logEvent(String action, Object... fields) { add(action, fields); }
    public void logRaw(String line) { add(line); }
    public void record(String action, Object... fields) { add(action, fields); }
    public void recordAction(String action, Object... fields) { add(action, fields); }
    public void recordEvent(String action, Object... fields) { add(action, fields); }
    public void recordItem(String line) { add(line); }
    public void recordPage(String action, Object... fields) { add(action, fields); }
    public void report(String action, Object... fields) { add(action, fields); }
    public void reportClick(String action, Object... fields) { add(action, fields); }
    public void reportEvent(String line) { add(line); }
    public void sendEvent(String action, Object... fields) { add(action, fields); }
    public void stat(String action, Object... fields) { add(action, fields); }
    public void statAction(String action, Object... fields) { add(action, fields); }
    public void statActionShort(String action, Object... fields) { add(action, fields); }
    public void statEvent(String action, Object... fields) { add(action, fields); }
    public void statRaw(String line) { add(line); }
    public void statWithArg(String action, Object... fields) { add(action, fields); }
    public void statWithItem(String action, Object... fields) { add(action, fields); }
    /**
     * Called with an action and no fields, this too stores the action alone, unpadded, since the
     * empty varargs array takes line's early return.
     */
    public void track(String action, Object... fields) { add(action, fields); }
    public void trackAction(String action, Object... fields) { add(action, fields); }
    public void trackActionWithArgs(String action, Object... fields) { add(action, fields); }
    public void trackClick(String action, Object... fields) { add(action, fields); }
    public void trackEvent(String action, Object... fields) { add(action, fields); }
    public void trackEventWithArg(String action, Object... fields) { add(action, fields); }
    public void trackEventWithArgs(String action, Object... fields) { add(action, fields); }
    public void trackEventWithState(String action, Object... fields) { add(action, fields); }
    public void trackEventWithValue(String action, Object... fields) { add(action, fields); }
    public void trackEventWithValues(String action, Object... fields) { add(action, fields); }
    public void trackPage(String line) { add(line); }
    public void trackPageEvent(String action, Object... fields) { add(action, fields); }
    public void trackRaw(String line) { add(line); }
    public void trackRawEvent(String line) { add(line); }
    public void trackResult(String action, Object... fields) { add(action, fields); }
    public void trackTag(String line) { add(line); }
    public void trackValueEvent(String action, Object... fields) { add(action, fields); }
}
