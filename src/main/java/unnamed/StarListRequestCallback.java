/*
 * Handles the star list request. On success it shows content and fills board slots 0 to 3 with
 * personal flower, guild flower, blog active and post bar admin holders sharing one layout. On
 * error it shows the error state with the message and adjusts the error header.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.star.StarListFragment;
import cn.brivovia.sns.user.star.model.holder.BlogActiveBoardHolder;
import cn.brivovia.sns.user.star.model.holder.GuildFlowerBoardHolder;
import cn.brivovia.sns.user.star.model.holder.PersonalFlowerBoardHolder;
import cn.brivovia.sns.user.star.model.holder.PostBarAdministratorHolder;

/**
 * 榜单数据请求回调
 */
public final class StarListRequestCallback implements RequestManager.RequestListener {

    final StarListFragment fragment;

    public StarListRequestCallback(StarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        fragment.showState(NGStateView.ContentState.CONTENT, null, 0);
        // The slot index sets the board order. All four slots use the same layout and differ only
        // in holder class.
        StarListFragment.getUserAdapter(fragment).setBoard(0, new BoardItemInfo(R.layout.sns_star_list_request, PersonalFlowerBoardHolder.class, fragment));
        StarListFragment.getUserAdapter(fragment).setBoard(1, new BoardItemInfo(R.layout.sns_star_list_request, GuildFlowerBoardHolder.class, fragment));
        StarListFragment.getUserAdapter(fragment).setBoard(2, new BoardItemInfo(R.layout.sns_star_list_request, BlogActiveBoardHolder.class, fragment));
        StarListFragment.getUserAdapter(fragment).setBoard(3, new BoardItemInfo(R.layout.sns_star_list_request, PostBarAdministratorHolder.class, fragment));
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorCode, int errorSubCode, String msg) {
        fragment.showState(NGStateView.ContentState.ERROR, msg, 0);
        // If the error layout has no such header view, neither branch below runs and no retry
        // listener is set.
        View toolBar = fragment.stateView.getErrorView().findViewById(R.id.layout_header);
        if (toolBar != null) {
            // For error code -1 or 5006600 the header is hidden and no retry is attached. Any
            // other code shows the header and makes a tap on the error view reload data.
            if (errorCode == -1 || errorCode == 5006600) {
                toolBar.setVisibility(View.GONE);
            } else {
                toolBar.setVisibility(View.VISIBLE);
                fragment.stateView.setOnErrorViewClickListener(new StarListRetryListener(fragment));
            }
        }
    }
}
