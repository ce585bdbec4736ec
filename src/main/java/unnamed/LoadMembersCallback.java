/*
 * Listens for the army or guild group's member-list request by handing both outcomes to a
 * GroupMemberListRequestCallback built around the same fragment. The army or guild page therefore
 * reuses the ordinary group member-list handling.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.ArmyGuildGroupMemberListFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * The member list of an army or guild group, taken as any group's member list.
 */
public final class LoadMembersCallback implements RequestManager.RequestListener {
    final GroupMemberListRequestCallback memberList;

    /**
     * The wrapped callback is built once, here, and every later request outcome goes to that same
     * instance.
     */
    public LoadMembersCallback(ArmyGuildGroupMemberListFragment fragment) {
        this.memberList = new GroupMemberListRequestCallback(fragment);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The request and its result bundle are passed on unchanged.
        this.memberList.onRequestFinished(request, bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.memberList.onRequestError(request, bundle, errorCode, errorType, errorMessage);
    }
}
