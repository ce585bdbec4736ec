package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class GiftConditionRequestCallback implements RequestManager.RequestListener {

    final GuildGiftSetConditionFragment fragment;

    public GiftConditionRequestCallback(GuildGiftSetConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        Bundle bundle = new Bundle();
        // The raw response goes under "result_data", so listeners receive it together with the
        // show_manual_release_success flag in one bundle.
        bundle.putBundle("result_data", data);
        bundle.putBoolean("show_manual_release_success", GuildGiftSetConditionFragment.isShowReleaseSuccess(fragment));
        fragment.getEnvironment().sendNotification(Notification
                .obtain("guild_gift_set_status_changed", bundle));
        fragment.getEnvironment().sendNotification(Notification.obtain("guild_apply_gift_success", null));
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification
                .obtain("guild_gift_manage_event"));
        UiHelper.dismissDialogSafely(GuildGiftSetConditionFragment.getLoadingDialog(fragment));
        GuildGiftSetConditionFragment.showAssignConfirmDialog(fragment);
        GuildGiftSetConditionFragment.dismissFragmentSafely(fragment);
    }

    @Override
    public final void onRequestError(Request request, Bundle headers, int code, int msg, String err) {
        UiHelper.dismissDialogSafely(GuildGiftSetConditionFragment.getLoadingDialog(fragment));
        // The network state is checked first, so while offline the server code is never resolved.
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ToastUtil3.showToast(R.string.account_request_failed);
        } else {
            String error = ErrorMessageResolver.resolve(code, err);
            // When the resolver returns empty text, no toast is shown at all.
            if (!TextUtils.isEmpty(error)) {
                ToastUtil3.showToastText(error);
            }
        }
    }
}
