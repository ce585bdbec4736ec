/*
 * Sizes growable int and long arrays and searches their sorted prefixes. The sizing helpers turn
 * an element count into bytes, round up to the smallest bucket of a power of two minus 12, and
 * convert back to elements. The two binary searches work the same way on int and long arrays.
 */
package unnamed;

/**
 * Array sizing, equality and binary search helpers.
 */
public final class ContainerArrayUtils {
    
    static final int[] EMPTY_INTS = new int[0];
    static final long[] EMPTY_LONGS = new long[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    public static int idealIntArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }
    
    public static int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }
    
    /**
     * Returns the smallest (1 << i) - 12 that holds need, for i from 4 to 31. If no bucket fits,
     * need comes back unchanged. For example, 10 ints is 40 bytes, which rounds to 52 bytes, or 13
     * elements.
     */
    private static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++)
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }

        return need;
    }
    
    /**
     * True for two nulls or the same reference. Otherwise it uses a.equals(b).
     */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
    
    /**
     * Searches only the first size entries, which must be in ascending order. Returns the match
     * index, or ~insertion point when there is no match. Searching 6 in [2,5,9] ends with lo=2 and
     * returns ~2 = -3.
     */
    public static int binarySearchInts(int[] binarySearch, int size, int ids) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final int midVal = binarySearch[mid];

            if (midVal < ids)
                lo = mid + 1;
            else if (midVal > ids)
                hi = mid - 1;
            else
                return mid;
        }
        return ~lo;
    }
    
    static int binarySearchLongs(long[] binarySearch, int size, long ids) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final long midVal = binarySearch[mid];

            if (midVal < ids)
                lo = mid + 1;
            else if (midVal > ids)
                hi = mid - 1;
            else
                return mid;
        }
        return ~lo;
    }
}
