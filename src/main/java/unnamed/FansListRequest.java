/*
 * Paged user-list request that differs from its siblings only in the fans-list path it returns to
 * BaseUserListRequest.
 */
package unnamed;

public final class FansListRequest extends BaseUserListRequest {
    public FansListRequest(long targetUcid, int pageNum, int pageSize) {
        super(targetUcid, pageNum, pageSize);
    }

    @Override
    protected final String getRequestPath() {
        return "/api/relation.follow.fansList";
    }
}
