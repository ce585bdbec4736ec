package unnamed;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What the IM pages have loaded of message senders: users, group members (by group) and public
 * accounts. The loaders put; the chat rows read.
 */
public final class SenderInfoCache {
    private static final Map<Long, BaseUserInfo> users = new HashMap<Long, BaseUserInfo>();
    private static final Map<String, GroupMemberInfo> members = new HashMap<String, GroupMemberInfo>();
    private static final Map<Long, PublicAccountInfo> accounts = new HashMap<Long, PublicAccountInfo>();

    private SenderInfoCache() {
    }

    public static synchronized void putUser(BaseUserInfo info) {
        users.put(info.ucid, info);
    }

    public static synchronized BaseUserInfo getUser(long ucid) {
        return users.get(ucid);
    }

    public static synchronized void putMember(GroupMemberInfo info) {
        members.put(info.groupId + ":" + info.ucid, info);
    }

    public static synchronized GroupMemberInfo getMember(long groupId, long ucid) {
        return members.get(groupId + ":" + ucid);
    }

    /** The user left the group: what was loaded of them as its member is dropped. */
    public static synchronized void removeMember(long groupId, long ucid) {
        members.remove(groupId + ":" + ucid);
    }

    public static synchronized void putAccount(PublicAccountInfo info) {
        accounts.put(info.paId, info);
    }

    public static synchronized PublicAccountInfo getAccount(long paId) {
        return accounts.get(paId);
    }
}
