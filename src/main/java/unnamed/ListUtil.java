package unnamed;

import android.view.View;
import android.widget.AbsListView;

/**
 * Whether a list (or any view) is scrolled to its very top, so that a pull down may refresh it:
 * a list with no rows, or whose first row is the first item and starts at the list's top padding.
 */
public final class ListUtil {
    private ListUtil() {
    }

    public static boolean isFirstItemVisible(View view) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            return list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0;
        }
        return view != null;
    }

    public static boolean isAtTop(View view) {
        if (view == null) {
            return false;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            if (list.getChildCount() == 0) {
                return true;
            }
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        return !view.canScrollVertically(-1);
    }

    public static boolean isScrolledToTop(View view) {
        return isAtTop(view);
    }

    public static boolean canPullDown(View view) {
        return isAtTop(view);
    }
}
