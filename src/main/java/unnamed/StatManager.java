/*
 * Routes statistics into per-category channels and drives uploads. dispatchEvent applies a
 * category's sampling rule to a record, then either sends it to the category's channel through the
 * hook or, when the record holds both params and aggregates, turns each aggregate entry into its
 * own record keyed by StatKeyBuilder and dispatches that again. getSession creates and caches one
 * channel per category, parents first. dispatchAction, also reached from the timer task, decides
 * whether and with what quota to upload and hands over an UploadCallback that reports the result
 * and updates persisted quota and retry state.
 */
package unnamed;

import android.content.IntentFilter;
import android.util.Log;

import com.wa.base.wa.config.WaIpcHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StatManager {
    /**
     * Category name to channel; getSession reads and fills it only while holding its monitor.
     */
    private static HashMap<String, Channel> channelCache;
    /**
     * Shared writer that ListenerAdapter passes to every hook.
     */
    static StatsHook.StatsContext defaultCallback;

    final static class Session {
        Channel channel;
        Handle handle;

        private Session(Channel channel, Handle handle) {
            this.channel = channel;
            this.handle = handle;
        }
    }

    static {
        StatContext.ensureTimer();
        channelCache = new HashMap<>();
        defaultCallback = new DefaultEventWriter();
    }

    /**
     * The parent is resolved recursively before the child is created, so channelCache.get(parent)
     * finds it at setParent; the recursion re-enters the same monitor, which Java allows. The
     * channel is reused across calls, but a new handle is built on each call with the given
     * options.
     */
    private static Session getSession(String category, SessionOptions options) {
        StatContext.ensureTimer();
        Channel channel;
        Handle handle;
        synchronized (channelCache) {
            channel = channelCache.get(category);
            if (channel == null) {
                CategoryConfig cfg = CategoryConfig.lookup(category);
                String parent = cfg.parent;
                if (parent != null) {
                    getSession(parent, null);
                }
                channel = ChannelFactory.create(category);
                channelCache.put(category, channel);
                if (parent != null) {
                    channel.setParent(channelCache.get(parent));
                }
            }
            handle = ChannelFactory.create(category, channel, options);
        }
        return new Session(channel, handle);
    }

    /**
     * Only the first call registers the receiver, and a failed registration is logged while the
     * rest still runs. Last sync becomes now minus a stored delta, picked by whether wifi upload
     * is allowed, plus a stored offset. The final stop makes later ensureTimer calls no-ops.
     */
    public static void startReport(String category) {
        if (WaIpcHelper.receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.UCMobile.intent.action.DISABLE_WA_CATEGORY");
            WaIpcHelper.receiver = new WaIpcHelper.WaBroadcastReceiver();
            try {
                StatContext.getContext().registerReceiver(WaIpcHelper.receiver, intentFilter);
            } catch (RuntimeException e) {
                Log.e("", "", e);
            }
            Log.d("gzm_wa_disable", "init receiver");
        }
        CategoryConfig.touch(category);
        long delta = StatContext.getInstance().isWifiAllowed() ? Prefs.getLastTimeA() : Prefs.getLastTimeB();
        Timing.setLastSync((System.currentTimeMillis() - delta) + Prefs.getOffset());
        String name = WaIpcHelper.getDisabledCategories();
        if (name != null) {
            CategoryConfig.disable(name);
        }
        StatContext.stop();
    }

    public static void registerCategory(String category, CategoryConfig config) {
        // An independent category, one without a parent, whose name contains '_' is only logged;
        // it is still registered.
        if (config.parent == null && category.contains("_")) {
            StatContext.getInstance().onLog("independent category contains '_'");
        }
        CategoryConfig.put(category, config);
    }

    public static void registerRules(String[] keys, String[] values, ToggleState state) {
        RuleRegistry.register(keys, values, state);
    }

    public static void registerListener(BaseListener listener) {
        ListenerRegistry.register(listener);
    }

    public static void setSink(Listener listener) {
        CategoryConfig.setSink(listener);
    }

    public enum ToggleState {
        DISABLE,
        END
    }

    public static void dispatchEvent(String category, StatsHook hook, Record record, String... tags) {
        SampleRule rule = null;

        // Check sampling rules
        if (record != null) {
            Payload payload = record.payload;
            if (payload.hasParams()) {
                CategoryConfig cfg = CategoryConfig.find(category);
                HashMap<String, String> params = payload.getParams();
                String typ = params.get("ev_ct");
                String act = params.get("ev_ac");
                String lbl = params.get("ev_lb");
                // Example: ev_ct=a, ev_ac=b and no ev_lb give the key "a#b#null", since string
                // concatenation writes null as text.
                String key = typ + "#" + act + "#" + lbl;
                rule = cfg.rules.get(key);
            }
        }

        if (rule != null) {
            SampleRule.Sampler.SampleEntry entry = rule.entry();
            // Mode 0 (no entry, or a rate below 1) leaves the record as is; mode 1, when the
            // sampler accepts the entry key, tags it with a sample id and rate 1; mode 2 keeps it
            // at random.
            switch (entry == null ? 0 : entry.rate < 1.0 ? 0 : SampleRule.Sampler.accepts(entry.key) ? 1 : 2) {
                case 1: {
                    String id = SampleRule.Sampler.nextId();
                    if (id == null) {
                        StatContext.getInstance().onLog("");
                    }
                    // The record is non-null here, because a rule is only looked up from a record.
                    record.add("ev_sd", id);
                    record.add("ev_sr", "1");
                    break;
                }
                case 2: {
                    SampleRule.Sampler.SampleEntry sampled = rule.entry();
                    // random() * rate falls below 1 with probability 1/rate, so rate 4 keeps about
                    // a quarter of events; a dropped event returns before anything is sent.
                    double r = Math.random() * sampled.rate;
                    if (r < 1.0) {
                        if (record != null && !record.isEmpty()) {
                            record.add("ev_sr", String.valueOf(sampled.rate));
                        }
                    } else {
                        return;
                    }
                    break;
                }
                default:
                    break;
            }
        }

        if (hook != null) {
            Session session = getSession(category, hook);
            Payload aggPayload = null;
            if (record != null) {
                aggPayload = record.payload;
            }
            // A record lacking either params or held aggregates goes to the channel as one event;
            // a null record is sent with a null payload.
            if (aggPayload == null || !aggPayload.hasParams() || !aggPayload.hasHold()) {
                Channel ch = session.channel;
                ch.send(new ListenerAdapter(hook, category), session.handle, aggPayload, tags);
                return;
            }
            HashMap<String, String> params = aggPayload.getParams();
            Aggregates agg = aggPayload.getHold();

            // Each held aggregate is resolved against the event params and reported on its own
            if (agg.hasStrings()) {
                for (Map.Entry<String, String> entry2 : agg.strings().entrySet()) {
                    String tpl = entry2.getKey();
                    // Example: params {ev_ct=a} turn template "t" into "`ev_ct=a`t", so each
                    // derived key carries the event params.
                    tpl = StatKeyBuilder.of(tpl).withParams(params).build();
                    String val = entry2.getValue();
                    Record rec2 = new Record();
                    if (tpl != null) {
                        rec2.payload.enabled = true;
                        Aggregates agg2 = rec2.payload.getHold();
                        if (agg2 != null && tpl != null && val != null) {
                            agg2.strings().put(tpl, val);
                        }
                    }
                    // Each derived record goes through dispatchEvent again with the default hook.
                    reportDirect(category, rec2, tags);
                }
            }

            if (agg.hasWeighted()) {
                for (Map.Entry<String, WeightedValue> entry3 : agg.weighted().entrySet()) {
                    String tpl3 = entry3.getKey();
                    tpl3 = StatKeyBuilder.of(tpl3).withParams(params).build();
                    WeightedValue val3 = entry3.getValue();
                    double num = val3.value;
                    Record rec3 = new Record();
                    if (tpl3 != null) {
                        rec3.payload.enabled = true;
                        Aggregates agg3 = rec3.payload.getHold();
                        if (agg3 != null && tpl3 != null) {
                            // Each derived weighted value starts with count 1, whatever count the
                            // held value had.
                            Aggregates.putWeighted(agg3, tpl3, new WeightedValue(num, 1));
                        }
                    }
                    reportDirect(category, rec3, tags);
                }
            }

            if (agg.hasWeightedLongs()) {
                for (Map.Entry<String, WeightedLong> entry4 : agg.weightedLongs().entrySet()) {
                    String tpl4 = entry4.getKey();
                    WeightedLong wl = entry4.getValue();
                    tpl4 = StatKeyBuilder.of(tpl4).withParams(params).build();
                    // Weighted longs keep the held value, count and flag.
                    Record rec4 = new Record().add(tpl4, wl.value, wl.count, wl.flag);
                    reportDirect(category, rec4, tags);
                }
            }

            if (agg.hasLongs()) {
                for (Map.Entry<String, Long> entry5 : agg.longs().entrySet()) {
                    String tpl5 = entry5.getKey();
                    tpl5 = StatKeyBuilder.of(tpl5).withParams(params).build();
                    long rand = entry5.getValue();
                    Record rec5 = new Record().add(tpl5, rand);
                    reportDirect(category, rec5, tags);
                }
            }

            if (agg.hasLongFlags()) {
                for (Map.Entry<String, Long> entry6 : agg.longFlags().entrySet()) {
                    String tpl6 = entry6.getKey();
                    tpl6 = StatKeyBuilder.of(tpl6).withParams(params).build();
                    long flag = entry6.getValue();
                    Record rec6 = new Record();
                    if (tpl6 != null) {
                        rec6.payload.enabled = true;
                        Aggregates agg6 = rec6.payload.getHold();
                        Aggregates.putLongFlag(agg6, tpl6, Long.valueOf(flag));
                    }
                    reportDirect(category, rec6, tags);
                }
            }
        }
    }

    /**
     * Both helpers create the category's channel on first use, through getSession with null
     * options.
     */
    public static void putValue(String category, String value) {
        Channel ch = getSession(category, null).channel;
        ch.add(value);
    }

    public static long getLong(String category, String key) {
        Channel ch = getSession(category, null).channel;
        return ch.getLong(key);
    }

    /**
     * report and reportDirect behave the same: both dispatch through the default hook.
     */
    public static void report(String category, Record record, String... tags) {
        StatsHook defaultHook = StatsHook.Defaults.get();
        dispatchEvent(category, defaultHook, record, tags);
    }

    public static void reportDirect(String category, Record record, String... tags) {
        StatsHook defaultHook = StatsHook.Defaults.get();
        dispatchEvent(category, defaultHook, record, tags);
    }

    @Deprecated
    public static void reportLegacy(String category, StatKeyBuilder builder) {
        // A null builder reports under a null name.
        String name = builder != null ? builder.build() : null;
        reportInternal(category, name, 1);
    }

    @Deprecated
    public static void reportLegacy(String category, StatKeyBuilder builder, int weight) {
        String name = builder != null ? builder.build() : null;
        reportInternal(category, name, weight);
    }

    @Deprecated
    private static void reportInternal(String category, String name, int count) {
        // Same argument order as the weighted-long branch of dispatchEvent: the legacy weight is
        // the value, with count 1 and flag false.
        Record rec = new Record().add(name, count, 1, false);
        reportDirect(category, rec, null);
    }

    public static void setStatListener(String category, ResultListener listener) {
        Timing.setListener(category, listener);
    }

    public static boolean trigger(int action) {
        return dispatchAction(action, 0, null);
    }

    /**
     * Every branch returns true, so the result carries no outcome. Actions 2, 4 and 8 flush; 3, 5
     * and 9 flush and may then upload; any other action only runs the timer check.
     */
    public static boolean dispatchAction(int action, int flags, Object... args) {
        StatContext.ensureTimer();
        switch (action) {
            case 1:
                // Upload; bit 1 of flags forces it and lets args[0] carry a DoneCallback
                if (CategoryConfig.isDisabled()) {
                    return true;
                }
                boolean forced = (flags & 1) > 0;
                DoneCallback callback = null;
                if (forced && args != null && args.length > 0) {
                    callback = (DoneCallback) args[0];
                }
                long now = System.currentTimeMillis();
                boolean mobile = StatContext.getInstance().isMobileAllowed();
                boolean wifi = StatContext.getInstance().isWifiAllowed();
                if (!mobile && !wifi) {
                    return true;
                }
                long lastUpload = Prefs.getLastUpload();
                long lastCheck = Prefs.getLastCheck();
                long lastToLast;
                boolean earlyUpload;
                // A stored last upload younger than the period makes this early: it proceeds only
                // when forced or when the last sync is at least a period old, and is then marked
                // early unless mobile is allowed; otherwise the callback is told it is done. With
                // no stored upload the gap is 0 and the upload is normal.
                if (lastUpload > 0) {
                    long period = CategoryConfig.getPeriod();
                    lastToLast = now - lastUpload;
                    if (lastToLast >= period) {
                        earlyUpload = false;
                    } else {
                        long last = now - Timing.getLastSync();
                        if (forced || last >= period) {
                            earlyUpload = !mobile;
                        } else {
                            if (callback != null) {
                                callback.onDone();
                            }
                            return true;
                        }
                    }
                } else {
                    lastToLast = 0;
                    earlyUpload = false;
                }
                long lastToNow = lastCheck > 0 ? now - lastCheck : 0;
                long wifiThreshold;
                long quota;
                // On wifi the allowance is the stored base plus a backoff for the gap since the
                // last upload, and the quota is derived from it; the allowance, not the quota,
                // reaches UploadCallback as its quota. Without wifi a stored default quota is used
                // and the allowance is 0.
                if (wifi) {
                    wifiThreshold = Prefs.getBase() + CategoryConfig.getBackoff(lastToLast);
                    quota = CategoryConfig.getNextTime(wifiThreshold);
                } else {
                    wifiThreshold = 0;
                    quota = Prefs.getDefaultQuota();
                }
                String uploadType = Utils.typeName(1);
                ArrayList<String> filters = new ArrayList<>();
                // Filters name every configured type except type 1, which is passed separately as
                // the upload type.
                for (int t : CategoryConfig.types) {
                    if (t != 1) {
                        filters.add(Utils.typeName(t));
                    }
                }
                Timing.upload(mobile, wifi, quota, earlyUpload, uploadType, filters, forced,
                    new UploadCallback(wifiThreshold, now, earlyUpload, mobile, wifi, lastToLast, lastToNow, callback, forced)
                );
                return true;
            case 2:
                flushForced();
                return true;
            case 3:
                flushPending();
                return true;
            case 4:
                flushForced();
                return true;
            case 5:
                flushPending();
                return true;
            case 8:
                flushForced();
                return true;
            case 9:
                flushPending();
                return true;
            default:
                return true;
        }
    }

    private static void flushForced() {
        // Thread time above 30000 ms is first reported to the forced category, unless offline.
        if (!CategoryConfig.isOffline() && ThreadUtils.getElapsed() > 30000) {
            Record rec = new Record().add("sv_thread_time", String.valueOf(ThreadUtils.getElapsed()));
            reportDirect("forced", rec);
        }
        Flusher.requestFlush(true);
        Storage storage = Storage.Holder.storage;
        storage.setEnabled(true);
    }

    private static void flushPending() {
        flushForced();
        // The upload only follows when the implementation names a service class.
        if (StatContext.getInstance().getServiceClass() != null) {
            trigger(1);
        }
    }

    public interface UploadResultHandler<T> {
        void onResult(int code, int size, float ratio, T data);
    }

    public interface DoneCallback {
        void onDone();
    }

    public interface Listener {
        void onData(int type, ByteArrayOutputStream out);

        void onEvent(Handle handle, Payload payload, String... tags);

        interface Provider {
            String get();
        }
    }

    /**
     * Carries the inputs of the upload decision so the result can update persisted quota, timing
     * and retry state.
     */
    static final class UploadCallback implements UploadResultHandler {
        private long quota;
        private long startTime;
        private boolean earlyUpload;
        private boolean mobile;
        private boolean wifi;
        private long sinceLastUpload;
        private long sinceLastCheck;
        private DoneCallback callback;
        private boolean forced;

        @Override
        public final void onResult(int code, int size, float ratio, Object data) {
            File file = (File) data;
            try {
                Record record = new Record();
                // A return inside try still runs the finally block, so retry state and the done
                // callback are handled for every code, including -1 and an empty success.
                if (code == -1) {
                    return;
                }
                if (code == 0) {
                    if (size == 0) {
                        return;
                    }
                    record.add("sv_upsize", String.valueOf(size)).add("sv_upcompratio", String.valueOf(ratio))
                            .add(mobile ? "sv_wfup_period" : "sv_3gup_period", String.valueOf(sinceLastUpload));
                    // The uploaded file is moved into the upload directory under the start time,
                    // then every file there goes through Utils.checkFile.
                    String dir = CategoryConfig.getUploadDir();
                    new File(dir).mkdirs();
                    String path = dir + "/" + startTime;
                    file.renameTo(new File(path));
                    File[] files = new File(dir).listFiles();
                    if (files != null) {
                        for (int index = 0; index < files.length; index++) {
                            Utils.checkFile(files[index]);
                        }
                    }
                    if (wifi) {
                        record.add("sv_reaquota", String.valueOf(quota - size));
                        // Example: quota 1000 and size 1200 give over 200; base drops to 0 and the
                        // next upload time moves to start plus the delay for 200. Size 700 saves
                        // 300, kept as base up to the stored maximum.
                        if (size > quota) {
                            long over = size - quota;
                            Prefs.setBase(0L);
                            Prefs.setLastUpload(CategoryConfig.getDelay(over) + startTime);
                            record.add("sv_ovequota", String.valueOf(over));
                        } else {
                            long saved = quota - size;
                            Prefs.setBase(saved > Prefs.getMaxBase() ? Prefs.getMaxBase() : saved);
                            Prefs.setLastUpload(startTime);
                            record.add("sv_savquota", String.valueOf(saved));
                        }
                        // Only a non-early upload records the check period and moves the last
                        // check time.
                        if (!earlyUpload) {
                            record.add(mobile ? "sv_wfrup_period" : "sv_3grup_period", String.valueOf(sinceLastCheck));
                            Prefs.setLastCheck(startTime);
                        }
                    }
                } else if (!CategoryConfig.isOffline() && Prefs.getFailureCount() <= 4) {
                    int errorCode = StatContext.getErrorCode();
                    StatManager.reportDirect("forced",
                            new Record().add("svf_upfail", String.valueOf(code)).add("wa_errcode", String.valueOf(errorCode))
                            .add("wa_errnt", StatContext.getErrorTag()).add("wa_upct", forced ? "1" : "0"));
                    record.add("sv_upfail", String.valueOf(code)).add("wa_errcodef", String.valueOf(errorCode))
                            .add("wa_errnt", StatContext.getErrorTag());
                }
                if (!CategoryConfig.isOffline() && !record.isEmpty()) {
                    StatManager.reportDirect("system", record);
                }
                // Both counters are read and then lowered by the amount read, which brings them to
                // zero unless they grew in between; the read values are reported.
                long logLines = Storage.Holder.storage.getCount("E5FFFDF082B7E88B73195E0ED684035D");
                long logSize = Storage.Holder.storage.getCount("1114AA5B512B55CECADDF881C655BFA4");
                Storage.Holder.storage.addCount("E5FFFDF082B7E88B73195E0ED684035D", -logLines);
                Storage.Holder.storage.addCount("1114AA5B512B55CECADDF881C655BFA4", -logSize);
                StatManager.reportDirect("forced",
                        new Record().add("sv_lg_lns", String.valueOf(logLines)).add("sv_lg_sz", String.valueOf(logSize)));
                HashMap<String, String> stats = new HashMap<>();
                Utils.collectStats(stats);
                if (!CategoryConfig.isOffline() && stats.size() > 0) {
                    Record statsRecord = new Record();
                    statsRecord.payload.getParams().putAll(stats);
                    StatManager.reportDirect("forced", statsRecord);
                }
            } finally {
                updateRetryState(code);
                if (callback != null) {
                    callback.onDone();
                }
            }
        }

        public UploadCallback(long quota, long startTime, boolean earlyUpload, boolean mobile, boolean wifi,
                long sinceLastUpload, long sinceLastCheck, DoneCallback callback, boolean forced) {
            this.quota = quota;
            this.startTime = startTime;
            this.earlyUpload = earlyUpload;
            this.mobile = mobile;
            this.wifi = wifi;
            this.sinceLastUpload = sinceLastUpload;
            this.sinceLastCheck = sinceLastCheck;
            this.callback = callback;
            this.forced = forced;
        }

        /**
         * Forced uploads move the retry count: success lowers it but not below 0, a failure raises
         * it, a negative count restarts at 0, and at 20 the block start time is stored instead.
         * Example: count 19 fails to 20, and the next failure sets the block. Normal successes
         * only clear an old block; code -1 changes nothing.
         */
        private void updateRetryState(int code) {
            if (forced) {
                if (code == 0) {
                    long count = Prefs.getRetryCount();
                    if (count > 0L) {
                        Prefs.setRetryCount(count - 1L);
                    }
                } else if (code != -1) {
                    long count = Prefs.getRetryCount();
                    if (count < 20L) {
                        Prefs.setRetryCount(count >= 0L ? count + 1L : 0L);
                    } else {
                        Prefs.setBlockedSince(System.currentTimeMillis());
                    }
                }
            } else if (code == 0) {
                long blockedSince = Prefs.getBlockedSince();
                if (blockedSince > 0L) {
                    long elapsed = System.currentTimeMillis() - blockedSince;
                    // Reset once the block is older than four days or the clock went back
                    if (elapsed < 0L || elapsed > 345600000L) {
                        Prefs.clearBlockedSince();
                        Prefs.clearRetryCount();
                    }
                }
            }
        }
    }

    public interface ResultListener {
        void onResult(int code, Filter filter);

        interface Filter {
            boolean isEnabled();

            boolean matches(Map<String, String> params);

            String getName();
        }
    }

    /**
     * apply is final and empty, so subclasses cannot write params when ListenerAdapter.fill calls
     * it.
     */
    public abstract static class BaseListener implements StatsHook {
        @Override
        public final void apply(StatsHook.StatsContext context, HashMap<String, String> params, String logType) {}
    }
}
