/*
 * Holds two public, mutable values compared by value. equals is null-safe on both fields, and
 * hashCode XORs their hashes with null counted as 0.
 */
package unnamed;

/**
 * 两个对象的封装类。
 */
public final class MutablePair<F, S>
{
    public F first;
    public S second;

    @Override
    public final boolean equals(Object o_) {
        if (o_ instanceof MutablePair) {
            MutablePair<F, S> o = (MutablePair<F, S>)o_;
            return objectsEqual(o.first, first) && objectsEqual(o.second, second);
        }
        return false;
    }

    private static boolean objectsEqual(Object o1, Object o2) {
        return o1 == o2 || o1 != null && o1.equals(o2);
    }

    @Override
    public final int hashCode() {
        // XOR gives (a, b) and (b, a) the same hash and (x, x) a hash of 0. Changing a field
        // changes the hash, so a pair should not change while it is a hash key.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }
}
