/*
 * Handles the server's reply to a card-name save. The loading dialog is dismissed on every
 * outcome. A success code writes the kept name into the fragment's group info and delivers that
 * info to the page again. Any other reply, or a transport error, becomes a toast.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.group.fragment.GroupInfoFragment;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * The answer to saving the user's card name in a group: once saved, the group page shows it;
 * otherwise the server's reason is shown.
 */
public final class CardNameUpdateCallback implements RequestManager.RequestListener {
    final GroupInfoFragment fragment;
    final LoadingDialog dialog;
    final String cardName;

    public CardNameUpdateCallback(GroupInfoFragment fragment, LoadingDialog dialog, String cardName) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.cardName = cardName;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.dialog.dismissWithAnimation();
        // Only the code 2000000 counts as saved; any other code in a finished request goes to the
        // message branch.
        if (bundle.getLong("code") == 2000000) {
            // The instanceof check also skips a null groupInfo, so a page without loaded group
            // info keeps no name and delivers nothing.
            if (this.fragment.groupInfo instanceof GroupInfo) {
                ((GroupInfo) this.fragment.groupInfo).groupCardName = this.cardName;
                cn.brivovia.im.biz.group.fragment.BaseGroupInfoFragment.deliverGroupInfo(this.fragment, this.fragment.groupInfo);
            }
        } else if (!TextUtils.isEmpty(bundle.getString("msg"))) {
            ToastUtil3.showText(bundle.getString("msg"));
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        // Transport failures turn the error code and message into display text through
        // ErrorMessageResolver.
        this.dialog.dismissWithAnimation();
        ToastUtil3.showText(ErrorMessageResolver.resolve(errorCode, errorMessage));
    }
}
