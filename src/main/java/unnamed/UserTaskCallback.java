/*
 * Receives the task summary loaded for the user centre screen and writes it into that fragment's
 * state and view. A failed load is only logged, so the screen keeps whatever it showed before.
 */
package unnamed;

import android.os.Parcelable;
import android.view.View;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * The user's unfinished tasks: the apply-for-expert block shows only while there are none left.
 * The answer also gives the pages the copper card and the coin mall open.
 */
public final class UserTaskCallback implements BaseRequest.RequestCallback {
    private final UserCenterFragment fragment;

    public UserTaskCallback(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish(Request request, Parcelable result) {
        View content = UserCenterFragment.getContentView(fragment);
        // Drops a result that arrives after the fragment is detached, before its view exists, or
        // that is not a TaskInfo, so nothing is written into a screen that is gone.
        if (!fragment.isAdded() || content == null || !(result instanceof UserCenterInfo.TaskInfo)) {
            return;
        }
        UserCenterFragment.setCopperCopyText(fragment, ((UserCenterInfo.TaskInfo) result).copperUrl);
        UserCenterFragment.setCoinMallUrl(fragment, ((UserCenterInfo.TaskInfo) result).coinMallUrl);
        View block = content.findViewById(R.id.apply_vninegame_block);
        if (block != null) {
            // For example, incompleteCount 0 shows the block, and 3 hides it with GONE so it takes
            // no space. A layout without the block is left as is.
            block.setVisibility(((UserCenterInfo.TaskInfo) result).incompleteCount == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onError(Request request, long code, int errorType, String message) {
        // The code and message are only logged; the copper and coin mall addresses keep their
        // earlier values.
        Logger.warn("UserTaskCallback# " + code + " " + message);
    }
}
