/*
 * Shows follow and blacklist buttons for one user, inflated from a ViewStub the first time they
 * are needed. registerAndQuery subscribes to follow and blacklist state-change notifications and
 * asks for the current blacklist status. onNotify stores each reported state for this user and
 * then shows or hides the buttons. A click sends a follow or blacklist request, replaces that
 * button with a spinner and disables the other button until refreshButtons restores them. The
 * static helpers let other code that holds an instance read or set the two states and show, hide
 * or refresh the buttons.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.im.biz.chat.BlacklistStatusListener;
import cn.brivovia.im.biz.chat.FollowAddResultListener;
import cn.brivovia.im.biz.chat.BlacklistAddResultListener;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

/**
 * 处理加关注和加黑名单的动作
 */
public final class RelationshipBehaviorView implements View.OnClickListener, INotify {
    private BaseFragment fragment;
    private View contentView;
    private long userId;
    private TextView blacklistButton;
    private ProgressBar blacklistProgress;
    private TextView followButton;
    private ProgressBar followProgress;
    private ViewStub viewStub;
    /**
     * In refreshButtons, states 1 and 3 count as already followed or blacklisted. Notifications
     * carrying -1 never reach these fields.
     */
    private int followState;
    private int blacklistState;

    public static int getFollowState(RelationshipBehaviorView view) {
        return view.followState;
    }

    /**
     * Returns the stored state, so a caller can assign and use it in one expression.
     */
    public static int setBlacklistState(RelationshipBehaviorView view, int state) {
        view.blacklistState = state;
        return state;
    }

    public static int getBlacklistState(RelationshipBehaviorView view) {
        return view.blacklistState;
    }

    public static int setFollowState(RelationshipBehaviorView view, int state) {
        view.followState = state;
        return state;
    }

    public static void showButtonsOf(RelationshipBehaviorView view) {
        view.showButtons();
    }

    /**
     * Hiding is posted through TaskRunner with a 500 ms delay instead of happening at once.
     */
    public static void hideButtonsDelayed(RelationshipBehaviorView view) {
        TaskRunner.postDelayed(500L, new HideViewTask(view));
    }

    public static void refreshButtonsOf(RelationshipBehaviorView view) {
        view.refreshButtons();
    }

    public RelationshipBehaviorView(BaseFragment fragment, ViewStub viewStub, long userId) {
        this.fragment = fragment;
        this.viewStub = viewStub;
        this.userId = userId;
    }

    /**
     * Both notification names are registered before the status query is sent. The query bundle
     * carries the user id under "targetUcid", and its answer goes to BlacklistStatusListener.
     * onNotify calls this method again for some blacklist states, which registers this object once
     * more.
     */
    public final void registerAndQuery() {
        FrameworkFacade.getInstance().getEnvironment().registerNotification("sns_relationship_follow_user_state_change", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("sns_relationship_blacklist_state_change", this);

        Bundle bundle = new Bundle();
        bundle.putLong("targetUcid", this.userId);

        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_blacklist_status", bundle, new BlacklistStatusListener(this, bundle));
    }


    private void showButtons() {

        // A ViewStub can be inflated only once, so the inflated view and its children are kept and
        // reused on later calls.
        if (this.contentView == null) {
            this.contentView = this.viewStub.inflate();
            this.blacklistButton = (TextView) this.contentView.findViewById(R.id.add_blacklist);
            this.blacklistButton.setOnClickListener(this);
            this.blacklistProgress = (ProgressBar) this.contentView.findViewById(R.id.progress_of_blacklist);
            this.followButton = (TextView) this.contentView.findViewById(R.id.follow);
            this.followButton.setOnClickListener(this);
            this.followProgress = (ProgressBar) this.contentView.findViewById(R.id.progress_of_follow);
        }

        this.contentView.setVisibility(View.VISIBLE);
        // refreshButtons needs the inflated views. Calling it, or refreshButtonsOf, before the
        // first showButtons fails on the null button fields.
        this.refreshButtons();

    }

    private void refreshButtons() {
        this.blacklistButton.setVisibility(View.VISIBLE);
        // Blacklist states 1 and 3 show the done label and disable the button. Any other value,
        // including 0 before a status arrives, shows the enabled action label.
        if (this.blacklistState != 1 && this.blacklistState != 3) {
            this.blacklistButton.setText("拉黑");
            this.blacklistButton.setEnabled(true);
        } else {
            this.blacklistButton.setText("已拉黑");
            this.blacklistButton.setEnabled(false);
        }

        // Hiding both spinners here undoes the pending-request look that onClick sets.
        this.blacklistProgress.setVisibility(View.INVISIBLE);
        this.followButton.setVisibility(View.VISIBLE);
        if (this.followState != 1 && this.followState != 3) {
            this.followButton.setText("关注");
            this.followButton.setEnabled(true);
        } else {
            this.followButton.setText("已关注");
            this.followButton.setEnabled(false);
        }

        this.followProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Package-visible so HideViewTask can call it. It does nothing before the buttons were
     * inflated.
     */
    final void hideButtons() {
        if (this.contentView != null) {
            this.contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_blacklist:

                // While the blacklist request is pending, the follow button is disabled so the two
                // requests cannot overlap from the UI.
                this.blacklistProgress.setVisibility(View.VISIBLE);
                this.blacklistButton.setVisibility(View.INVISIBLE);
                this.followButton.setEnabled(false);

                Bundle bundle = new Bundle();

                bundle.putLong("targetUcid", this.userId);
                bundle.putString("param_stat_a1", "imltxqy_all");
                FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_blacklist_add", bundle, new BlacklistAddResultListener(this));

                StatisticsTracker.getInstance().track("btn_black", "imltxqy_all");
                break;
            case R.id.follow:
                this.followProgress.setVisibility(View.VISIBLE);
                this.followButton.setVisibility(View.INVISIBLE);
                // Likewise, the blacklist button is disabled while the follow request is pending.
                this.blacklistButton.setEnabled(false);

                bundle = new Bundle();

                bundle.putLong("targetUcid", this.userId);
                bundle.putString("param_stat_a1", "imltxqy_all");
                FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_user_add", bundle, new FollowAddResultListener(this));
                // The statistics event carries the relation code derived from the states held at
                // the moment of the click.
                StatisticsTracker.getInstance().track("btn_attention", "im_slxq",  "n", getRelationText());
                break;
        }
    }

    @Override
    public final void onNotify(Notification notification) {
        Object id = notification.mId;
        Bundle data;
        long ucid;
        if ("sns_relationship_follow_user_state_change".equals(id)) {
            data = notification.mBundleData;
            FollowUserResult followResult = (FollowUserResult) data.getParcelable("key_bundle_relationship_result");
            data = notification.mBundleData;
            ucid = data.getLong("targetUcid", 0L);
            // Notifications for other users are ignored, as are those carrying state -1. A missing
            // "targetUcid" reads as 0.
            if (followResult != null && ucid == this.userId && followResult.state != -1) {
                this.setFollowState(this, followResult.state);
                // Follow states 0 and 2 keep the buttons visible and refreshed. Any other state
                // hides them.
                if (followResult.state != 0
                        && followResult.state != 2) {
                    this.hideButtons();
                } else {
                    this.showButtons();
                }

                return;
            }
        } else {
            id = notification.mId;
            if ("sns_relationship_blacklist_state_change".equals(id)) {
                data = notification.mBundleData;
                BlacklistResult blacklistResult = (BlacklistResult) data.getParcelable("key_bundle_relationship_result");
                data = notification.mBundleData;
                ucid = data.getLong("targetUcid", 0L);
                if (blacklistResult != null && ucid == this.userId && blacklistResult.state != -1) {
                    this.setBlacklistState(this, blacklistResult.state);
                    // Blacklist states 3 and 1 hide the buttons. Any other state runs
                    // registerAndQuery again, which re-registers and queries the status afresh.
                    if (blacklistResult.state == 3) {
                        this.hideButtons();
                    } else if (blacklistResult.state == 1) {
                        this.hideButtons();
                    } else {
                        this.registerAndQuery();
                    }

                    return;
                }
            }
        }

    }

    /**
     * Maps follow state 0 to "msr", 1 or 2 to "gz" and 3 to "hxgz", and any other value to null.
     * Blacklist state 1 or 3 then overrides the result with "lh", so follow state 3 with blacklist
     * state 1 gives "lh".
     */
    public final String getRelationText() {
        String relationText = null;

        switch (followState) {
            case 0:
                relationText = "msr";
                break;
            case 1:
            case 2:
                relationText = "gz";
                break;
            case 3:
                relationText = "hxgz";
                break;
        }

        if (blacklistState == 1 || blacklistState == 3) {
                relationText = "lh";
        }
        return relationText;
    }
}
