/*
 * Receives the vote request's outcome. On success it shows the server message and marks the button
 * as voted. If the reply carries a fresh VoteDetail, it repaints the panel from it. It then
 * broadcasts "forum_thread_vote_succeeded" with the whole result bundle. On error it re-enables
 * the button and canVote so the user can try again, and shows the error message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;

final class VoteRequestListener implements RequestManager.RequestListener
{
    final VotePanel votePanel;

    VoteRequestListener(VotePanel panel)
    {
        this.votePanel = panel;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle)
    {
        ResultState state = (ResultState)bundle.getParcelable("bundle_state_info");

        if (state != null)
            ToastUtil.showToast(state.msg);

        // The button stays disabled with the vote-again text whether or not a new detail arrived.
        votePanel.setSubmitState(false, votePanel.app.getString(R.string.forum_vote_second_vote));
        VoteDetail voteDetail = (VoteDetail)bundle.getParcelable("vote_detail");

        // Without a new detail the panel keeps showing the old counts.
        if (voteDetail != null)
        {
            votePanel.voteDetail = voteDetail;
            votePanel.refreshHeader();
            votePanel.refreshOptions();
        }

        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("forum_thread_vote_succeeded", bundle));
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message)
    {
        votePanel.setSubmitState(true, votePanel.app.getString(R.string.forum_vote_vote));
        votePanel.canVote = true;
        ToastUtil.showToast(message);
    }
}
