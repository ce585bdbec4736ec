/*
 * Adds a tappable TextView footer to a ListView and drives it through a small state machine.
 * Scrolling to the end or tapping the footer calls loadMore, which sets LOADING and fires the load
 * listener. The caller must then report the outcome through setPageInfo, setData, setLoadFailed,
 * reset or showEmpty, because loadMore ignores requests while the state is LOADING. After every
 * state change, render maps the state to the footer's text and visibility.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.R;

import java.util.Collection;

/**
 * Paging footer of a ListView: when the list is scrolled to its end and a next page exists, or the
 * footer is tapped, the load listener runs; the footer shows loading, more, failed or the end.
 */
public class ListController extends PageHelper implements AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * loadMore refuses LOADING, END and EMPTY. Only IDLE and FAILED can start a load.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_FAILED = 2;
    static final int STATE_END = 3;
    static final int STATE_EMPTY = 4;

    /**
     * Receives every scroll event, forwarded before any paging check runs.
     */
    public AbsListView.OnScrollListener scrollStateListener;

    private final ListView listView;
    private final TextView footer;
    private View.OnClickListener loadListener;
    private View.OnClickListener refreshListener;
    private PageInfo pageInfo;
    /**
     * A started load holds LOADING until a caller moves the state on; taps and scrolls before then
     * do nothing.
     */
    private int state = STATE_IDLE;

    public ListController(ListView listView) {
        this(listView, true);
    }

    /**
     * Without setOnScroll the owner forwards the list's scroll events itself.
     */
    public ListController(ListView listView, boolean setOnScroll) {
        this.listView = listView;
        footer = new TextView(listView.getContext());
        // Converts 12dp to pixels. For example, a density of 2.0 gives 24 pixels on each side.
        int padding = (int) (12 * listView.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setGravity(android.view.Gravity.CENTER);
        footer.setOnClickListener(this);
        // The footer is added as non-selectable with no data, so it follows every row without
        // acting as a list item.
        listView.addFooterView(footer, null, false);
        if (setOnScroll) {
            listView.setOnScrollListener(this);
        }
        render();
    }

    /**
     * This setter and the next three all set the same loadListener, so the last call wins.
     */
    public void setListener(View.OnClickListener listener) {
        loadListener = listener;
    }

    public void setCallback(View.OnClickListener listener) {
        loadListener = listener;
    }

    public void setLoadMoreListener(View.OnClickListener listener) {
        loadListener = listener;
    }

    public void setPageLoadListener(View.OnClickListener listener) {
        loadListener = listener;
    }

    public void setOnRefreshClickListener(View.OnClickListener listener) {
        refreshListener = listener;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        // A known last page (hasNext false) gives END. A null pageInfo or one with more pages
        // gives IDLE, which also clears LOADING or FAILED.
        state = pageInfo != null && !pageInfo.hasNext() ? STATE_END : STATE_IDLE;
        render();
    }

    public void update(PageInfo pageInfo) {
        setPageInfo(pageInfo);
    }

    /**
     * Loaded rows decide whether the footer shows: none hides it.
     */
    public void setData(Object data) {
        // Null or an empty Collection counts as empty. Any non-Collection object counts as having
        // rows.
        boolean empty = data == null || (data instanceof Collection && ((Collection) data).isEmpty());
        state = empty ? STATE_EMPTY : (pageInfo != null && !pageInfo.hasNext() ? STATE_END : STATE_IDLE);
        render();
    }

    public boolean isNextPage(PageInfo pageInfo) {
        return pageInfo != null && pageInfo.hasNext();
    }

    /**
     * True for a page after the first, whose rows are appended.
     */
    public boolean isLoadingMore(PageInfo pageInfo) {
        // For example, currPage 2 marks a page whose rows are appended; currPage 1 is the first
        // page.
        return pageInfo != null && pageInfo.currPage > 1;
    }

    public void reset() {
        pageInfo = null;
        state = STATE_IDLE;
        render();
    }

    public void showEmpty() {
        state = STATE_EMPTY;
        render();
    }

    @Override
    public void showError() {
        setLoadFailed();
    }

    public void setLoadFailed() {
        state = STATE_FAILED;
        render();
    }

    private void loadMore() {
        if (state == STATE_LOADING || state == STATE_END || state == STATE_EMPTY) {
            return;
        }
        // Even in IDLE or FAILED, a known last page blocks the load. A null pageInfo (nothing
        // loaded yet) lets it run.
        if (pageInfo != null && !pageInfo.hasNext()) {
            return;
        }
        // Without a listener the state stays unchanged. The footer itself is passed as the clicked
        // view.
        if (loadListener != null) {
            state = STATE_LOADING;
            render();
            loadListener.onClick(footer);
        }
    }

    private void render() {
        switch (state) {
            case STATE_LOADING:
                footer.setVisibility(View.VISIBLE);
                footer.setText(R.string.list_footer_loading);
                break;
            case STATE_FAILED:
                footer.setVisibility(View.VISIBLE);
                footer.setText(R.string.list_footer_failed);
                break;
            case STATE_END:
                footer.setVisibility(View.VISIBLE);
                footer.setText(R.string.list_footer_end);
                break;
            case STATE_EMPTY:
                footer.setVisibility(View.GONE);
                break;
            default:
                // IDLE shows the "more" text only while a next page is known; before any pageInfo
                // arrives the footer is hidden.
                footer.setVisibility(pageInfo != null && pageInfo.hasNext() ? View.VISIBLE : View.GONE);
                footer.setText(R.string.list_footer_more);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A failure before any page arrived, with a refresh listener set, retries the whole list
        // instead of the next page.
        if (state == STATE_FAILED && refreshListener != null && pageInfo == null) {
            state = STATE_LOADING;
            render();
            refreshListener.onClick(v);
            return;
        }
        if (state == STATE_FAILED) {
            // Dropping FAILED to IDLE lets loadMore retry the same page.
            state = STATE_IDLE;
        }
        loadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(view, scrollState);
        }
        // Paging waits until scrolling stops with the last position visible and a next page known.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                && pageInfo != null && pageInfo.hasNext()) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only forwards the event; paging is decided in onScrollStateChanged.
        if (scrollStateListener != null) {
            scrollStateListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
