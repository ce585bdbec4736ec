/*
 * Applies a loaded user to the chat history screen: a user with a positive ucid becomes the
 * fragment's user info, its name the title and a fixed string the subtitle, and the fragment
 * registers with ContactObserver for that user. Null results, non-positive ucids and failures
 * change nothing.
 */
package unnamed;

import cn.brivovia.im.biz.chat.ChatHistoryFragment;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

public final class UserSaveCallback implements GroupInfoCallback {
    final ChatHistoryFragment fragment;

    public UserSaveCallback(ChatHistoryFragment chatHistoryFragment) {
        this.fragment = chatHistoryFragment;
    }

    @Override
    public final void onFailed(Object obj) {
    }

    @Override
    public final void onLoaded(Object obj) {
        BaseUserInfo baseUserInfo = (BaseUserInfo) obj;
        if (baseUserInfo != null && baseUserInfo.getUcid() > 0) {
            ChatHistoryFragment.setUserInfo(this.fragment, baseUserInfo);
            // The stored info's ucid is then overwritten with the fragment's target id, so the
            // record is keyed to the chat target even if the loaded ucid differs.
            ChatHistoryFragment.getUserInfo(this.fragment).setUcid(ChatHistoryFragment.getTargetId(this.fragment));
            ChatHistoryFragment.updateTitle(this.fragment, baseUserInfo.getName());
            ChatHistoryFragment.updateSubtitle(this.fragment, "保存");
            ContactObserver.getInstance().register(ChatHistoryFragment.getUserInfo(this.fragment), this.fragment);
        }
    }
}
