/*
 * Click handler for the follow button. It reports a statistic through the optional callback,
 * switches the button into a busy state, then sends either a follow or an unfollow message for the
 * presenter's target ucid. The choice depends on the current follow status, and the listener
 * passed with each message receives its result.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.fragment.MemberFollowAddListener;
import cn.brivovia.im.biz.group.fragment.MemberFollowCancelListener;

/**
 * Follows or unfollows the targeted ucid
 */
final class FollowButtonClickListener implements View.OnClickListener {
    final FollowButtonPresenter presenter;
    final FollowClickCallback callback;

    FollowButtonClickListener(FollowButtonPresenter presenter, FollowClickCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // isFollow is "y" for statuses 1 and 3 and "n" otherwise. For example, status 2 reports
        // "n" with the stat name "gz".
        String isFollow = (this.presenter.followStatus == 1 ||
            this.presenter.followStatus == 3) ? "y" : "n";
        String button = FollowButtonPresenter.getStatName(this.presenter.followStatus);
        // The callback is optional; a null one skips only the report, not the request.
        if (this.callback != null) {
            this.callback.reportStat(isFollow, button);
        }
        // The spinner becomes visible and the button is disabled and hidden. Because the spinner
        // is visible, the presenter's refreshIfIdle skips re-rendering while this request is
        // pending.
        this.presenter.progressBar.setVisibility(View.VISIBLE);
        this.presenter.button.setEnabled(false);
        this.presenter.button.setText("");
        this.presenter.button.setVisibility(View.INVISIBLE);
        this.presenter.button.setCompoundDrawables(null, null, null, null);

        Bundle message = new Bundle();
        message.putLong("targetUcid", this.presenter.targetUcid);
        message.putString("param_stat_a1", this.presenter.statParam);
        // Statuses 0 and 2 send the follow message. Every other status, including 1, 3 and 9, logs
        // a statistic and sends the unfollow message.
        if (this.presenter.followStatus == 0 || this.presenter.followStatus == 2) {
            // send message to follow the user
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_user_add", message, new MemberFollowAddListener(this.presenter));
        } else {
            // send message to unfollow the user
            StatisticsTracker.getInstance().addStat("btn_attention", this.presenter.statParam, "y");
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_user_cancel", message, new MemberFollowCancelListener(this.presenter));
        }
    }
}
