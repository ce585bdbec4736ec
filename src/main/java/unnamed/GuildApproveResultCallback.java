/*
 * Wraps a submit outcome into the shared result bundle for the waiting listener. It adds neither
 * the notifications nor the class loader setup that GiftApproveResultCallback does.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.todo.biz.GuildApproveSubmitListener;

public final class GuildApproveResultCallback implements LoadCallback {
    final GuildApproveSubmitListener approveTask;

    public GuildApproveResultCallback(GuildApproveSubmitListener task) {
        this.approveTask = task;
    }

    @Override
    public final void onCompleted(Object obj) {
        Bundle bundle = new Bundle();
        // The reply is stored as it is under bundle_data; a reply that is not a Bundle fails the
        // cast.
        bundle.putBundle("bundle_data", (Bundle) obj);
        bundle.putBoolean("result", true);
        this.approveTask.resultListener.onResult(bundle);
    }

    @Override
    public final void onFailed(int errCode, String errMsg) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putInt("result_failed_error_code", errCode);
        bundle.putString("result_failed_error_msg", errMsg);
        this.approveTask.resultListener.onResult(bundle);
    }
}
