/*
 * Holds a long value with a count and a flag; update replaces value and count but keeps the flag,
 * and toString gives text such as "5(n=2)".
 */
package unnamed;

public final class WeightedLong {
    public long value;
    public int count;
    public boolean flag;

    public WeightedLong(long value, int count, boolean flag) {
        this.flag = false;
        this.value = value;
        this.count = count;
        this.flag = flag;
    }

    public final void update(long value, int weight) {
        this.value = value;
        this.count = weight;
    }

    @Override
    public final String toString() {
        return value + "(n=" + count + ")";
    }
}
