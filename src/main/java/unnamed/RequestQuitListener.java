/*
 * Both callbacks first dismiss the loading dialog, then either hand the loaded group to
 * QuitGroupFragment's static helpers or set the page's error state with a text. The helpers take
 * only the fragment, so their order is what makes the page come together.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * Takes the group the quit page is for: with it the page shows the members and the quit button;
 * without it, the error state.
 */
public final class RequestQuitListener implements RequestManager.RequestListener {
    final QuitGroupFragment fragment;
    final LoadingDialog dialog;

    public RequestQuitListener(QuitGroupFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.dialog.dismissWithAnimation();
        BaseGroupInfo group = GroupInfoLoadListener.readGroup(bundle);
        // When readGroup gives null, the bundle's "msg" (possibly null) becomes the error text,
        // and the return keeps the content steps below from running.
        if (group == null) {
            QuitGroupFragment.updateState(this.fragment, NGStateView.ContentState.ERROR, bundle.getString("msg"));
            return;
        }
        // The group is stored before the state switches to content and before the avatar and
        // binding calls, which receive only the fragment.
        QuitGroupFragment.setGroupInfo(this.fragment, group);
        QuitGroupFragment.updateState(this.fragment, NGStateView.ContentState.CONTENT, null);
        QuitGroupFragment.showMemberAvatars(this.fragment);
        QuitGroupFragment.bindGroupInfo(this.fragment);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        // A failed request also ends in the error state, with the text ErrorMessageResolver builds
        // from the error code and message.
        this.dialog.dismissWithAnimation();
        QuitGroupFragment.updateState(this.fragment, NGStateView.ContentState.ERROR, ErrorMessageResolver.resolve(errorCode, errorMessage));
    }
}
