package unnamed;

import android.view.View;
import android.widget.AbsListView;

/**
 * A list scroll listener that tells which way the list moves: down (towards later rows) or up.
 * The direction comes from the first visible row and its top, compared with the last call.
 */
public abstract class ScrollListenerBase implements AbsListView.OnScrollListener {
    private int lastFirstVisible = -1;
    private int lastTop;

    public abstract void onScrollDown();

    public abstract void onScrollUp();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        int top = first != null ? first.getTop() : 0;
        if (lastFirstVisible >= 0) {
            if (firstVisibleItem > lastFirstVisible || firstVisibleItem == lastFirstVisible && top < lastTop) {
                onScrollDown();
            } else if (firstVisibleItem < lastFirstVisible || firstVisibleItem == lastFirstVisible && top > lastTop) {
                onScrollUp();
            }
        }
        lastFirstVisible = firstVisibleItem;
        lastTop = top;
    }
}
