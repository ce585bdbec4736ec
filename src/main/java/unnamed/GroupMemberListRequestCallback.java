/*
 * Fills a group member list fragment from the member list response. With code 2000000 it stores
 * the members, drops the current user in selection mode, sorts them, hands them to the adapter and
 * shows the content. Any other code, or a request error, puts the fragment into an error state.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.group.fragment.GroupMemberListFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.Collections;

/**
* 获取成员列表的请求回调
 */
public final class GroupMemberListRequestCallback implements RequestManager.RequestListener {
    final GroupMemberListFragment fragment;

    public GroupMemberListRequestCallback(GroupMemberListFragment groupMemberListFragment) {
        this.fragment = groupMemberListFragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The class loader is set to GroupMemberInfo's so the parcelable list can be read back as
        // that class.
        bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
        long code = bundle.getLong("code");
        if (code == 2000000) {
            this.fragment.members = bundle.getParcelableArrayList("groupMemberInfoList");
            if (this.fragment.selectedMode) {
                this.fragment.removeSelfFromList();
            }
            if (this.fragment.members != null) {
                // sortMode 0 sorts by role and any other value sorts by name. A null list skips
                // sorting and the adapter update, yet the content state is still shown.
                Collections.sort(this.fragment.members, this.fragment.sortMode == 0 ? this.fragment.roleComparator : this.fragment.nameComparator);
                this.fragment.adapter.setMembers(this.fragment.members);
            }
            this.fragment.showState(NGStateView.State.CONTENT, null, 0);
            return;
        }
        // Any other code shows the server's msg inside the error state rather than in a toast.
        GroupMemberListFragment.updateState(this.fragment, NGStateView.ContentState.ERROR, bundle.getString("msg"));
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int msgCode, String errorMsg) {
        this.fragment.showState(NGStateView.State.ERROR, null, 0);
        // On a request error, the toast appears only when there is message text; the error state
        // is set either way.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil3.showToastWithIcon(errorMsg, R.drawable.icon_toast_fail);
        }
    }
}
