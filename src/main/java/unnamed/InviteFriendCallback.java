/*
 * The framework calls onRequestFinished when the request got an answer and onRequestError when it
 * failed. Both dismiss the loading dialog first, so it closes on every outcome.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * The answer to inviting the chosen friends into a group: once invited, the member lists reload
 * and the chooser closes; otherwise the server's reason is shown.
 */
public final class InviteFriendCallback implements RequestManager.RequestListener {
    final ChooseFriendFragment fragment;
    final LoadingDialog dialog;

    public InviteFriendCallback(ChooseFriendFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.dialog.dismissWithAnimation();
        // Only code 2000000 counts as success; any other code with an empty or missing msg shows
        // nothing.
        if (bundle.getLong("code") == 2000000) {
            ToastUtil3.showRes(R.string.im_group_invite_sent);
            // The notification goes out through this fragment's environment before the fragment is
            // popped.
            this.fragment.getEnvironment().sendNotification(Notification.obtain("group_member_list_changed"));
            this.fragment.popCurrentFragment();
        } else if (!TextUtils.isEmpty(bundle.getString("msg"))) {
            ToastUtil3.showText(bundle.getString("msg"));
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.dialog.dismissWithAnimation();
        // ErrorMessageResolver turns the error code and message into the text shown.
        ToastUtil3.showText(ErrorMessageResolver.resolve(errorCode, errorMessage));
    }
}
