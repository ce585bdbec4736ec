/*
 * Applies to join one recommended group through a framework message with a null reason, and passes
 * itself, which exposes owner and info, to the JoinGroupResultListener that receives the result.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;
import cn.brivovia.im.biz.group.view.JoinGroupResultListener;

public final class JoinGroupRunnable implements Runnable {
    public final RecommendGameGroupListView owner;
    public final RecommendGameGroupInfo info;

    JoinGroupRunnable(RecommendGameGroupListView owner, RecommendGameGroupInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        Bundle data = new Bundle();
        data.putLong("group_id", info.id);
        data.putString("reason", null);
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult(
                "im_group_request_apply_join_group",
                data, new JoinGroupResultListener(this));
    }
}
