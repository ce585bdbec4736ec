/*
 * Sorts ViewPager.b items by their b field, smallest first: values 3 and 5 give -2, so 3 comes
 * first.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import java.util.Comparator;

public final class ItemOrderComparator
        implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        ViewPager.b firstItem = (ViewPager.b) first;
        ViewPager.b secondItem = (ViewPager.b) second;
        return firstItem.b - secondItem.b;
    }
}
