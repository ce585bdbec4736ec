/*
 * Keeps an in-process table of broadcast receivers for lookup by receiver and by action.
 * registerReceiver writes both maps in one step under the receivers lock, so a reader taking the
 * same lock sees them agree. Every action in a filter gets its own record pointing back at that
 * filter and receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Broadcast receivers registered inside the process, by receiver and by action (both maps change
 * together, under the receivers lock).
 */
public final class BroadcastRegistry {

    /** One registration of a receiver for one filter. */
    public static final class ReceiverRecord {
        public final IntentFilter filter;
        public final BroadcastReceiver receiver;

        ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }

    private static BroadcastRegistry instance;

    public final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> receivers = new HashMap<BroadcastReceiver, ArrayList<IntentFilter>>();
    public final HashMap<String, ArrayList<ReceiverRecord>> actions = new HashMap<String, ArrayList<ReceiverRecord>>();
    private BroadcastRegistry() {
    }

    /**
     * Lazily creates the one registry; being synchronized, two threads calling first still get one
     * instance.
     */
    public static synchronized BroadcastRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastRegistry();
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Both maps are guarded by this one lock, so the two puts below never show a half-done
        // registration.
        synchronized (receivers) {
            ArrayList<IntentFilter> filters = receivers.get(receiver);
            if (filters == null) {
                filters = new ArrayList<IntentFilter>(1);
                receivers.put(receiver, filters);
            }
            // Registering the same filter twice adds it twice here and makes two records per
            // action below.
            filters.add(filter);
            // A filter with no actions is still listed under its receiver but gets no action
            // records.
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<ReceiverRecord> records = actions.get(action);
                if (records == null) {
                    records = new ArrayList<ReceiverRecord>(1);
                    actions.put(action, records);
                }
                records.add(new ReceiverRecord(filter, receiver));
            }
        }
    }
}
