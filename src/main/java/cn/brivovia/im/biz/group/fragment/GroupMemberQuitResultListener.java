/*
 * Handles the reply to a quit-group request from the member info page. On success it hands back an
 * empty result, announces the quit with the group id, and asks for a forced group-list reload. It
 * then requests fresh group info with a cache-clear callback and pops back to the chat page.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.chat.ChatFragment;

import unnamed.ChatConstants;
import unnamed.ChatDataHub;
import unnamed.GroupChatService;
import unnamed.GroupMemberCacheClearCallback;
import unnamed.GroupMemberQuitAction;

public class GroupMemberQuitResultListener extends IResultListener {

    final GroupMemberQuitAction action;

    public GroupMemberQuitResultListener(GroupMemberQuitAction action) {
        super();
        this.action = action;
    }

    @Override
    public void onResult(Bundle resultData) {
        // A missing "result" key reads as false, so the page stays as it is.
        boolean result = resultData.getBoolean("result");
        if (result) {
            action.listener.fragment.setResultBundle(Bundle.EMPTY);
            GroupMemberInfoFragment fragment = action.listener.fragment;
            // Read from the page before it is popped; the cache-clear callback receives this shown
            // member's ucid.
            long ucid = GroupMemberInfoFragment.getUcid(action.listener.fragment);
            long groupId = GroupMemberInfoFragment.getGroupId(action.listener.fragment);
            ((ChatDataHub.Factory) null).getDataHub().removeConversation(ChatConstants.ChatType.GroupChat.value, groupId);
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", groupId);
            // GroupMemberInfoFragment registers this id, and its onNotify also pops back to
            // ChatFragment.
            fragment.sendNotification("im_group_quit_group_success", bundle);
            // A new bundle, so the group-list message carries only its two flags and not the
            // group_id above.
            bundle = new Bundle();
            bundle.putBoolean("send_broadcast", true);
            bundle.putBoolean("force_fetch", true);
            fragment.sendMessage("im_group_request_load_group_list", bundle);
            GroupChatService.getInstance().requestGroupInfo(groupId, false, new GroupMemberCacheClearCallback(fragment, ucid));
            fragment.popBackTo(ChatFragment.class);
        }
    }
}
