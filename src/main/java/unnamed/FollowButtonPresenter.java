/*
 * Keeps a follow button in step with the follow relation to one target user. bind must run first:
 * it finds the button and spinner under the root view, installs the click listener and registers
 * for three relationship notifications. unbind unregisters them and clears the bound flag.
 * loadFollowStatus asks for the current status, and updateFollowStatus and onNotify set
 * followStatus and redraw through renderButton, which maps a status to text, icon and color or
 * hides the view. The spinner's visibility doubles as a busy flag that notifications check before
 * redrawing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.group.fragment.MemberFollowStatusListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

/**
 * FollowButtonPresenter is responsible for managing follow/unfollow button in Group Member Relationships View.
 */
public final class FollowButtonPresenter implements INotify {
    /**
     * ucid of the followed user
     */
    long targetUcid;
    /**
     * stat param
     */
    String statParam;
    /**
     * one of the values declared in FollowUserResult.state
     */
    public int followStatus;
    /**
     * Package-visible, like progressBar, so FollowButtonClickListener can put both into the busy
     * state.
     */
    TextView button;
    private Context context;
    private View rootView;
    ProgressBar progressBar;
    /**
     * Set by bind and cleared by unbind. loadFollowStatus and onNotify do nothing while it is
     * false.
     */
    private boolean bound = false;

    /**
     * The result is applied only when it is non-null and its state is not -1, but the button is
     * always re-rendered. Re-rendering also hides the spinner and re-enables the button, so a
     * missing result redraws the previous status.
     */
    public static void updateFollowStatus(FollowButtonPresenter presenter, FollowUserResult result) {
        if (result != null && result.state != -1) {
            presenter.followStatus = result.getFollowStatus();
        }
        presenter.renderButton();
    }

    public static View getRootView(FollowButtonPresenter presenter) {
        return presenter.rootView;
    }

    public static String getStatParam(FollowButtonPresenter presenter) {
        return presenter.statParam;
    }

    /**
     * Must be called before loadFollowStatus or any render, since those dereference the context,
     * root and views stored here. The root must contain the button id, because the button is used
     * right away.
     */
    public final void bind(Context context, View root, long ucid, String statParam, FollowClickCallback callback) {
        this.context = context;
        this.rootView = root;

        // find the views
        TextView button = (TextView) root.findViewById(R.id.btn_andle_relationship);
        ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.pb_relationship_progress);
        this.button = button;
        this.button.setOnClickListener(new FollowButtonClickListener(this, callback));
        this.progressBar = progressBar;

        this.targetUcid = ucid;
        this.statParam = statParam;
        this.bound = true;
        // unbind removes these same three notification ids.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("sns_relationship_friend_added", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("sns_relationship_friend_removed", this);
        FrameworkFacade.getInstance()
            .getEnvironment()
            .registerNotification("sns_relationship_follow_user_state_change", this);
    }

    public final void unbind() {
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("sns_relationship_friend_added", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("sns_relationship_friend_removed", this);
        FrameworkFacade.getInstance()
            .getEnvironment()
            .unregisterNotification("sns_relationship_follow_user_state_change", this);
        this.bound = false;
    }

    /**
     * Load follow status
     */
    public final void loadFollowStatus() {
        // Hides the whole root and shows the spinner while the status request runs; the result
        // goes to MemberFollowStatusListener. The root becomes visible again only when a render
        // meets status 0, 1, 2 or 3.
        if (bound) {
            rootView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            button.setEnabled(false);
            button.setText("");
            Bundle bundle = new Bundle();
            bundle.putLong("targetUcid", targetUcid);

            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_user_status", bundle, new MemberFollowStatusListener(this));
        }
    }

    /**
     * While any follow, unfollow or status request is pending, the spinner is visible. A
     * notification arriving then only changes followStatus, and the next render shows whatever
     * value is current by then.
     */
    private void refreshIfIdle() {
        // render button only if it's not processing another event
        if (progressBar.getVisibility() != View.VISIBLE) {
            renderButton();
        }
    }

    /**
     * The busy state is always cleared first. Statuses 0 and 2 get the follow label, 1 the
     * followed label and 3 the mutual label, each with its own icon and color; 9 hides the root.
     * Any other value leaves the label and the root's visibility as they were.
     */
    private void renderButton() {
        progressBar.setVisibility(View.INVISIBLE);
        button.setEnabled(true);
        button.setVisibility(View.VISIBLE);
        switch (followStatus) {
            case 0:
            case 2:
                rootView.setVisibility(View.VISIBLE);
                button.setText("关注");
                button.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.bg_header_menu_del_to_member), null, null, null);
                button.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.button_follow_text));
                break;
            case 1:
                rootView.setVisibility(View.VISIBLE);
                button.setText("已关注");
                button.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.bg_header_menu_checkmark), null, null, null);
                button.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColorStateList(R.color.button_followed_text));
                break;
            case 3:
                rootView.setVisibility(View.VISIBLE);
                button.setText("互相关注");
                button.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.bg_header_menu_habit), null, null, null);
                button.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColorStateList(R.color.button_followed_text));
                break;
            case 9:
                rootView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onNotify(Notification notification) {
        // ignore only when unbound
        if (!this.bound) {
            return;
        }
        // process the notification
        if ("sns_relationship_friend_added".equals(notification.mId)) {
            // For the matching target, a friend-added notice sets status 3 directly. A missing
            // targetUcid key reads as 0.
            if (notification.mBundleData.getLong("targetUcid", 0) == targetUcid) {
                followStatus = 3;
                refreshIfIdle();
            }
        } else if ("sns_relationship_friend_removed".equals(notification.mId)) {
            // A removal sets no status itself. It calls loadFollowStatus, which hides the view
            // until the fresh result arrives.
            if (notification.mBundleData.getLong("targetUcid", 0) == targetUcid) {
                loadFollowStatus();
            }
        } else if ("sns_relationship_follow_user_state_change".equals(notification.mId)) {
            FollowUserResult result = (FollowUserResult) notification.mBundleData.getParcelable("key_bundle_relationship_result");
            long ucid = notification.mBundleData.getLong("targetUcid", 0);
            // The carried state is applied directly, skipping null results, other targets and
            // state -1.
            if (result != null && ucid == targetUcid && result.state != -1) {
                followStatus = result.state;
                refreshIfIdle();
            }
        }
    }

    /**
     * Return stat param for action on followStatus
     */
    public static String getStatName(int followStatus) {
        // Status 0 gives "msr", 1 and 2 give "gz", and 3 gives "hxgz". Any other value, such as 9,
        // returns null.
        String button = null;
        switch (followStatus) {
            case 0:
                button = "msr";
                break;
            case 1:
            case 2:
                button = "gz";
                break;
            case 3:
                button = "hxgz";
                break;
        }
        return button;
    }
}
