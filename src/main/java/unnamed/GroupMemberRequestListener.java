/*
 * Merges the group's member ucids into the chooser's selected set, then shows content and binds
 * the friend list. The error path does the same without merging, so the chooser opens either way.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import org.json.JSONArray;

/**
 * The members of the group that friends are invited to: they show locked in the friend chooser,
 * as they are in the group already. Without the list every friend can be chosen.
 */
public final class GroupMemberRequestListener implements RequestManager.RequestListener {
    final ChooseFriendFragment fragment;

    public GroupMemberRequestListener(ChooseFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        try {
            // Members arrive as a JSON string under "list", and a missing key reads as empty. A
            // bad item ends the loop, but the ucids added before it stay.
            JSONArray list = new JSONArray(bundle.getString("list", "[]"));
            for (int i = 0; i < list.length(); i++) {
                long ucid = GroupMemberInfo.parseGroupMemberInfo(list.getJSONObject(i)).ucid;
                // The contains check keeps each ucid once even if the list repeats it.
                if (!ChooseFriendFragment.getSelectedUcids(this.fragment).contains(ucid)) {
                    ChooseFriendFragment.getSelectedUcids(this.fragment).add(ucid);
                }
            }
        } catch (Exception e) {
            Logger.logError();
        }
        ChooseFriendFragment.showStateMessage(this.fragment, NGStateView.State.CONTENT, null);
        ChooseFriendFragment.bindFriends(this.fragment);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        // The error is not shown to the user; the chooser simply opens without any locked members.
        ChooseFriendFragment.showStateMessage(this.fragment, NGStateView.State.CONTENT, null);
        ChooseFriendFragment.bindFriends(this.fragment);
    }
}
