package unnamed;

/**
 * The count of group chat messages waiting in the notification of one group.
 */
public class GroupChatParam {
    public long groupId;
    public int count;
}
