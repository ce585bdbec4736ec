package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.group.fragment.GroupEditAnnounceFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * The answer to saving a group's announcement: once saved, the edited copy takes the new text,
 * the group's members see it as the group's announcement, and the page closes; otherwise the
 * server's reason is shown and the page stays.
 */
public final class AnnounceSaveCallback implements RequestManager.RequestListener {
    final GroupEditAnnounceFragment fragment;
    final LoadingDialog loadingDialog;

    public AnnounceSaveCallback(GroupEditAnnounceFragment fragment, LoadingDialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.loadingDialog.dismissWithAnimation();
        if (bundle.getLong("code") != 2000000) {
            if (!TextUtils.isEmpty(bundle.getString("msg"))) {
                ToastUtil3.showText(bundle.getString("msg"));
            }
            return;
        }
        String content = GroupEditAnnounceFragment.getContentEdit(this.fragment).getText().toString();
        GroupEditAnnounceFragment.getEditedGroupInfo(this.fragment).announcement = content;
        GroupEditAnnounceFragment.setContentChanged(this.fragment);
        Bundle announcement = new Bundle();
        announcement.putLong("group_id", GroupEditAnnounceFragment.getGroupInfo(this.fragment).groupId);
        announcement.putString("content", content);
        this.fragment.sendMessage("im_group_announcement_save_and_notify", announcement);
        this.fragment.popCurrentFragment();
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.loadingDialog.dismissWithAnimation();
        ToastUtil3.showText(ErrorMessageResolver.resolve(errorCode, errorMessage));
    }
}
