package unnamed;

/**
 * One stats record: its event params ("key=value") and the values it holds for aggregation.
 * A record with a null key ignores that value.
 */
public final class Record {
    public final Payload payload = new Payload();

    public Record add(String key, String value) {
        if (key != null) {
            payload.getParams().put(key, value);
        }
        return this;
    }

    public Record add(String key, long value) {
        if (key != null) {
            payload.enabled = true;
            Aggregates.putLong(payload.getHold(), key, value);
        }
        return this;
    }

    public Record add(String key, long value, int count, boolean flag) {
        if (key != null) {
            payload.enabled = true;
            Aggregates.putWeightedLong(payload.getHold(), key, value, count, flag);
        }
        return this;
    }

    public boolean isEmpty() {
        return (!payload.hasParams() || payload.getParams().isEmpty())
                && (!payload.hasHold() || payload.getHold().isEmpty());
    }
}
