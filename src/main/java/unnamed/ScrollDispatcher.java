package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * The scroll states of a feed list: once the list starts moving, the page's soft keyboard is put
 * away.
 */
public final class ScrollDispatcher {
    final Fragment page;
    public int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public ScrollDispatcher(Fragment page) {
        this.page = page;
    }

    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
        if (state != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && page.getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) page.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
