package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarDetailFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

/**
 * A page of the game calendar: its games are added under the day's header. While the day has
 * more pages, scrolling loads them; once it has none, the next day's games are asked for, until
 * the last (history), after which the list's state is shown.
 */
public final class PageResponseListener implements RequestManager.RequestListener {
    final GameCalendarDetailFragment fragment;

    public PageResponseListener(GameCalendarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        resultData.setClassLoader(Game.class.getClassLoader());
        ArrayList list = resultData.getParcelableArrayList("list");
        if (list == null) {
            GameCalendarDetailFragment.onLoadFailed(fragment);
            return;
        }
        PageInfo pageInfo = GameCalendarDetailFragment.setPageInfo(fragment, (PageInfo) resultData.getParcelable("page"));
        if (list.size() > 0) {
            fragment.showState(NGStateView.ContentState.CONTENT, null, 0);
            GameCalendarDetailFragment.appendGames(fragment, list);
            // The day now has its header: its later pages add rows without another one.
            GameCalendarDetailFragment.setLastDayOffset(fragment, GameCalendarDetailFragment.getDayOffset(fragment));
        }
        if (pageInfo != null && pageInfo.currPage < pageInfo.totalPage) {
            GameCalendarDetailFragment.refreshListState(fragment);
        } else {
            GameCalendarDetailFragment.loadNextDay(fragment);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        GameCalendarDetailFragment.onLoadFailed(fragment);
    }
}
