package unnamed;

import android.view.View;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarDetailFragment;

/**
 * The game calendar's load-more footer: the day's next page while it has more; otherwise (a day's
 * first page is on its way, or the days are all loaded) only the footer is brought up to date.
 */
public final class CalendarLoadMoreListener implements View.OnClickListener {
    final GameCalendarDetailFragment fragment;

    public CalendarLoadMoreListener(GameCalendarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PageInfo pageInfo = GameCalendarDetailFragment.getPageInfo(fragment);
        if (pageInfo != null && pageInfo.currPage < pageInfo.totalPage) {
            GameCalendarDetailFragment.loadPage(fragment, pageInfo.currPage + 1);
        } else {
            GameCalendarDetailFragment.refreshListState(fragment);
        }
    }
}
