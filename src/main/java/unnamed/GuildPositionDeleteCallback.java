/*
 * Finishes a position delete started from the position settings fragment. Both outcomes hide
 * loading. On success, and only while the fragment is still attached, it shows a toast, marks a
 * refresh result and navigates back. An error shows the code and message.
 */
package unnamed;

import android.os.Parcelable;

import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

public final class GuildPositionDeleteCallback implements BaseRequest.RequestCallback {
    final GuildPositionSettingFragment fragment;

    public GuildPositionDeleteCallback(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish(Request request, Parcelable response) {
        fragment.hideLoading();
        // isAdded guards the toast and back navigation in case the screen has already been left.
        if (fragment.isAdded()) {
            ToastUtil3.showToastRes(R.string.position_deleted);
            fragment.setRefreshResult();
            fragment.onBackPressed();
        }
    }

    @Override
    public final void onError(Request request, long error, int cmd, String str) {
        fragment.hideLoading();
        // The long error code is narrowed to int for showError.
        GuildPositionSettingFragment.showError((int) error, str);
    }
}
