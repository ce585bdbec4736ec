/*
 * Fills the group member info screen from the reply to a member info request. A usable reply
 * carries code 2000000 plus GroupMemberInfo parcels for both the current user and the target
 * member. The fragment stores both, shows the chat and settings controls when they are different
 * people, and writes the avatar, name, role, level name, join time and a profile line into its
 * views. A missing parcel shows a failure toast and leaves the screen. Any other code shows the
 * error state with the server message.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class GroupMemberInfoLoadCallback implements RequestManager.RequestListener {
    final GroupMemberInfoFragment fragment;

    public GroupMemberInfoLoadCallback(GroupMemberInfoFragment groupMemberInfoFragment) {
        this.fragment = groupMemberInfoFragment;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        // The error text supplied by the request layer becomes the error state's message.
        GroupMemberInfoFragment.refreshViewState(this.fragment, NGStateView.ContentState.ERROR, str);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Nothing is done once the fragment is no longer added to its activity, since the steps
        // below use its views and getString.
        if (this.fragment.isAdded()) {
            // The class loader is set before getParcelable so the bundle can unmarshal the
            // GroupMemberInfo parcels.
            bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
            StringBuilder stringBuilder;
            if (bundle.getLong("code") == 2000000) {
                GroupMemberInfoFragment.setSelfMemberInfo(this.fragment, (GroupMemberInfo) bundle.getParcelable("my_group_info"));
                GroupMemberInfoFragment.setTargetMemberInfo(this.fragment, (GroupMemberInfo) bundle.getParcelable("member_group_info"));
                // If either parcel is missing, the screen ends: a toast saying the group user info
                // could not be fetched is shown and the fragment goes back.
                if (GroupMemberInfoFragment.getSelfMemberInfo(this.fragment) == null || GroupMemberInfoFragment.getTargetMemberInfo(this.fragment) == null) {
                    ToastUtil3.showWithIcon("获取群用户信息失败", R.drawable.icon_toast_failed);
                    this.fragment.onBackPressed();
                    return;
                }
                // Chat and settings are shown only when the target is someone else. For the user's
                // own entry they keep their layout visibility.
                if (GroupMemberInfoFragment.getSelfMemberInfo(this.fragment).ucid != GroupMemberInfoFragment.getTargetMemberInfo(this.fragment).ucid) {
                    this.fragment.findViewById(R.id.btn_group_setting).setVisibility(View.VISIBLE);
                    GroupMemberInfoFragment.getChatButton(this.fragment).setVisibility(View.VISIBLE);
                    GroupMemberInfoFragment.getChatButton(this.fragment).setText(R.string.group_member_info_chat);
                }
                GroupMemberInfoFragment.notifyMemberInfoChanged(this.fragment);
                ImageDisplayHelper.displayImageDefault(GroupMemberInfoFragment.getAvatarView(this.fragment), GroupMemberInfoFragment.getTargetMemberInfo(this.fragment).logoUrl);
                GroupMemberInfoFragment.getNameView(this.fragment).setText(GroupMemberInfoFragment.getTargetMemberInfo(this.fragment).userName);
                // An empty or null group nickname falls back to the plain member role label.
                if (TextUtils.isEmpty(GroupMemberInfoFragment.getTargetMemberInfo(this.fragment).groupNickname)) {
                    GroupMemberInfoFragment.getRoleView(this.fragment).setText(this.fragment.getString(R.string.group_member_info_role_member));
                } else {
                    GroupMemberInfoFragment.getRoleView(this.fragment).setText(GroupMemberInfoFragment.getTargetMemberInfo(this.fragment).groupNickname);
                }
                GroupMemberInfoFragment.getGroupNickView(this.fragment).setText(GroupMemberInfoFragment.getTargetMemberInfo(this.fragment).levelName);
                GroupMemberInfoFragment.getJoinTimeView(this.fragment).setText(DateTimeFormatter.formatChatTime(GroupMemberInfoFragment.getTargetMemberInfo(this.fragment).joinTime));
                stringBuilder = new StringBuilder();
                // Gender 2 adds nothing, 0 adds 女 (female), and any other value adds 男 (male).
                if (GroupMemberInfoFragment.getTargetMemberInfo(this.fragment).gender != 2) {
                    stringBuilder.append(GroupMemberInfoFragment.getTargetMemberInfo(this.fragment).gender == 0 ? "女" : "男");
                }
                // Age, province and city are each added with a leading space only when present.
                // For example, gender 1, age 25 and a set province and city give 男 25 province
                // city. With gender 2 and age 25, the line starts " 25".
                if (GroupMemberInfoFragment.getTargetMemberInfo(this.fragment).age > 0) {
                    stringBuilder.append(' ').append(GroupMemberInfoFragment.getTargetMemberInfo(this.fragment).age);
                }
                if (!TextUtils.isEmpty(GroupMemberInfoFragment.getTargetMemberInfo(this.fragment).province)) {
                    stringBuilder.append(' ').append(GroupMemberInfoFragment.getTargetMemberInfo(this.fragment).province);
                }
                if (!TextUtils.isEmpty(GroupMemberInfoFragment.getTargetMemberInfo(this.fragment).city)) {
                    stringBuilder.append(' ').append(GroupMemberInfoFragment.getTargetMemberInfo(this.fragment).city);
                }
                // An empty builder clears the level view, so text from an earlier load is not left
                // behind.
                if (stringBuilder.length() > 0) {
                    GroupMemberInfoFragment.getLevelView(this.fragment).setText(stringBuilder.toString());
                } else {
                    GroupMemberInfoFragment.getLevelView(this.fragment).setText("");
                }
                GroupMemberInfoFragment.showMoreIcon(this.fragment);
                // The content state is set last, after every view has its data.
                this.fragment.setViewState(NGStateView.State.CONTENT, null, 0);
                return;
            }
            // Any code other than 2000000 shows the error state with the reply's msg entry.
            GroupMemberInfoFragment.updateViewState(this.fragment, NGStateView.ContentState.ERROR, bundle.getString("msg"));
        }
    }
}
