/*
 * Holds a double with a count; update takes the weight first, unlike the constructor, and toString
 * prints text such as "1.5(n=3)".
 */
package unnamed;

public final class WeightedValue {
    public double value;
    int count;

    public WeightedValue(double value, int count) {
        this.value = value;
        this.count = count;
    }

    public final void update(int weight, double value) {
        this.count = weight;
        this.value = value;
    }

    @Override
    public final String toString() {
        return value + "(n=" + count + ")";
    }
}
