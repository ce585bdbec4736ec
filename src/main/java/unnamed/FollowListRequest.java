/*
 * Paged user-list request whose only difference from the fans and friend variants is its
 * follow-list path.
 */
package unnamed;

public final class FollowListRequest extends BaseUserListRequest {
    public FollowListRequest(long targetUcid, int pageNum, int pageSize) {
        super(targetUcid, pageNum, pageSize);
    }

    @Override
    protected final String getRequestPath() {
        return "/api/relation.follow.followList";
    }
}
