/*
 * Finishes saving position settings in the same way as the delete callback, but with the
 * modified-successfully toast. Loading is hidden on both outcomes. On success the fragment, if
 * still attached, sets a refresh result and goes back.
 */
package unnamed;

import android.os.Parcelable;

import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * 权限设置接口保存回调
 */
public final class GuildPositionSaveCallback implements BaseRequest.RequestCallback {

    final GuildPositionSettingFragment fragment;

    public GuildPositionSaveCallback(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish(Request request, Parcelable response) {
        fragment.hideLoading();
        // setRefreshResult runs before onBackPressed, so the result is in place before the
        // fragment leaves.
        if (fragment.isAdded()) {
            ToastUtil3.showToastRes(R.string.modified_successfully);
            fragment.setRefreshResult();
            fragment.onBackPressed();
        }
    }

    @Override
    public final void onError(Request request, long error, int cmd, String str) {
        fragment.hideLoading();
        // Casting the long code to int keeps only its low 32 bits.
        GuildPositionSettingFragment.showError((int) error, str);
    }
}
