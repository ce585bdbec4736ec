/*
 * Paged user-list request for the friend list; the base class does all the work and this class
 * only supplies the path.
 */
package unnamed;

public final class FriendListRequest extends BaseUserListRequest {
    public FriendListRequest(long targetUcid, int pageNum, int pageSize) {
        super(targetUcid, pageNum, pageSize);
    }

    @Override
    protected final String getRequestPath() {
        return "/api/relation.friend.list";
    }
}
