/*
 * Applies the answer of the expert-apply check to the user centre. A CheckApplyBiggieInfo result
 * is stored on the fragment and decides whether the apply entry shows. Any other result is
 * ignored, and a failed request is only logged.
 */
package unnamed;

import android.os.Parcelable;
import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckApplyBiggieInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * Keeps the expert-apply info for the user centre; its entry shows while applying is open.
 */
public final class BiggieApplyCallback implements BaseRequest.RequestCallback {
    private final UserCenterFragment fragment;

    public BiggieApplyCallback(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish(Request request, Parcelable result) {
        if (!(result instanceof CheckApplyBiggieInfo)) {
            return;
        }
        CheckApplyBiggieInfo info = (CheckApplyBiggieInfo) result;
        UserCenterFragment.setBiggieApplyInfo(fragment, info);
        View entry = UserCenterFragment.getApplyBiggieView(fragment);
        // The entry view may not exist yet; then only the stored info changes.
        if (entry != null) {
            // Only APPLY_BIGGIE_ENABLE shows the entry. Every other status sets it to GONE, so it
            // takes no space in the layout.
            entry.setVisibility(info.authStatus == CheckApplyBiggieInfo.APPLY_BIGGIE_ENABLE ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onError(Request request, long code, int errorType, String message) {
        Logger.warn("BiggieApplyCallback# " + code + " " + message);
    }
}
