package unnamed;

import android.widget.AbsListView;

import cn.brivovia.sns.user.homepage.widget.calendarview.CalendarView;

/**
 * 列表滚动监听器.
 */
public final class CalendarScrollListener implements AbsListView.OnScrollListener {
    final CalendarView calendarView;
    public CalendarScrollListener(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    /**
     * 当滚动事件发生状态改变的回调.
     * @param view listview
     * @param scrollState 滚动状态
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Hands the state change to CalendarView, which does the scroll-state handling.
        CalendarView.handleScrollStateChanged(calendarView, view, scrollState);
    }

    /**
     * 滚动事件回调.
     * @param view listview
     * @param firstVisibleItem 第一个可见条目
     * @param visibleItemCount 可见条目个数
     * @param totalItemCount 总条目个数
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The position counts are not passed on; CalendarView works from the list view alone.
        CalendarView.handleScroll(calendarView, view);
    }
}
