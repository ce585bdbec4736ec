package unnamed;

import java.util.UUID;

/**
 * A sampling rule of an event kind ("type#action#label"): the rate at which its events are kept
 * (1 in rate). A sampled device (Sampler.accepts) sends all of them, tagged with a sample id.
 */
public final class SampleRule {
    private final Sampler.SampleEntry entry;

    public SampleRule(String key, double rate) {
        this.entry = new Sampler.SampleEntry(key, rate);
    }

    public Sampler.SampleEntry entry() {
        return entry;
    }

    public static final class Sampler {
        private static final String sampleId = UUID.randomUUID().toString();

        private Sampler() {
        }

        public static final class SampleEntry {
            public final String key;
            public final double rate;

            public SampleEntry(String key, double rate) {
                this.key = key;
                this.rate = rate;
            }
        }

        /** Whether this device sends every event of the kind: the device's hash picks it. */
        public static boolean accepts(String key) {
            StatContext context = StatContext.getInstance();
            String device = context != null ? context.getDeviceId() : null;
            return device != null && ((device + key).hashCode() & 0xff) == 0;
        }

        /** The id the sampled events are tagged with, the same for the whole process. */
        public static String nextId() {
            return sampleId;
        }
    }
}
