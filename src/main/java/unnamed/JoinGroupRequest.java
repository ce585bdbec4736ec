package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;

/**
 * Asks the IM part to join a group ("im_group_request_apply_join_group" with the group id and the
 * application's reason); the callback gets its answer.
 */
public final class JoinGroupRequest {

    /** Hears the answer of the join request. */
    public interface Callback {
        void onJoinResult(Bundle result);
    }

    private final long groupId;
    private final String reason;

    public JoinGroupRequest(long groupId, String reason) {
        this.groupId = groupId;
        this.reason = reason;
    }

    public void execute(final Callback callback) {
        Bundle data = new Bundle();
        data.putLong("group_id", groupId);
        data.putString("reason", reason);
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_group_request_apply_join_group", data,
                new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (callback != null) {
                            callback.onJoinResult(bundle);
                        }
                    }
                });
    }
}
