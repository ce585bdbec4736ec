/*
 * Applies a loaded group to the chat history screen: a group with a positive id becomes the
 * fragment's group info, its name the title and a fixed string the subtitle, and the fragment
 * registers with ContactObserver for that group. Null results, ids of zero or less and failures
 * change nothing.
 */
package unnamed;

import cn.brivovia.im.biz.chat.ChatHistoryFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

public final class GroupSaveCallback implements GroupInfoCallback {
    final ChatHistoryFragment fragment;

    public GroupSaveCallback(ChatHistoryFragment chatHistoryFragment) {
        this.fragment = chatHistoryFragment;
    }

    @Override
    public final void onFailed(Object obj) {
    }

    @Override
    public final void onLoaded(Object obj) {
        // obj must be a BaseGroupInfo or null, or the cast throws ClassCastException.
        BaseGroupInfo baseGroupInfo = (BaseGroupInfo) obj;
        if (baseGroupInfo != null && baseGroupInfo.groupId > 0) {
            ChatHistoryFragment.setGroupInfo(this.fragment, baseGroupInfo);
            ChatHistoryFragment.setTitle(this.fragment, baseGroupInfo.groupName);
            ChatHistoryFragment.setSubtitle(this.fragment, "保存");
            ContactObserver.getInstance().register(ChatHistoryFragment.getGroupInfo(this.fragment), this.fragment);
        }
    }
}
