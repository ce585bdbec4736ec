package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.gift.GuildGiftApplyInputDialogFragment;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class GiftApplyRequestCallback implements RequestManager.RequestListener {

    final GuildGiftApplyInputDialogFragment fragment;
    /**
     * Passed back into loadContribution when the server answers with code 5002805.
     */
    final int requestCode;

    public GiftApplyRequestCallback(GuildGiftApplyInputDialogFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle result) {
        // The fragment may be detached by the time the request returns, so a late result is
        // dropped instead of touching its views or activity.
        if (fragment.isAdded()) {
            UiHelper.dismissDialogSafely(GuildGiftApplyInputDialogFragment.getLoadingDialog(fragment));
            // A null result also takes the else branch, so openSetConditionFragment can receive
            // null.
            if (result != null && result.containsKey("contribution")) {
                GuildGiftApplyInputDialogFragment.setContribution(fragment, result.getInt("contribution"));
                GuildGiftApplyInputDialogFragment.refreshSummary(fragment);

            } else {
                fragment.getEnvironment().sendNotification(Notification.obtain("guild_gift_apply_gift_success", null));
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification
                        .obtain("guild_gift_manage_event"));
                GuildGiftApplyInputDialogFragment.closeDialog(fragment);
                GuildGiftApplyInputDialogFragment.openSetConditionFragment(fragment, result);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle headers, int code, int msg, String err) {
        if (fragment.isAdded()) {
            UiHelper.dismissDialogSafely(GuildGiftApplyInputDialogFragment.getLoadingDialog(fragment));
            // The network state is checked before the code, so an offline failure always shows the
            // generic toast, whatever code came back.
            if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
                ToastUtil3.showToast(R.string.account_request_failed);
            } else if (code == 5002406) {
                GuildGiftApplyInputDialogFragment.showWarning(fragment, err);
            } else if (code == 5002805) {
                // The reload is started and then the dialog closes. With 5002406 the dialog stays
                // open to show the warning.
                GuildGiftApplyInputDialogFragment.loadContribution(fragment, fragment.getActivity(), requestCode);
                GuildGiftApplyInputDialogFragment.closeDialog(fragment);
            } else if (code == 5002447) {
                // The two error-dialog branches differ only in the boolean passed as the third
                // argument.
                GuildAlerts.showErrorDialog(fragment.getActivity(), err, true);
                GuildGiftApplyInputDialogFragment.closeDialog(fragment);
            } else if (code == 5002455) {
                GuildAlerts.showErrorDialog(fragment.getActivity(), err, false);
                GuildGiftApplyInputDialogFragment.closeDialog(fragment);
            } else if (code == 5000029) {
                // This branch leaves the apply dialog open.
                BrivoViaClientJSBridge.openAccountCheckDialog(null, null);
            } else {
                ToastUtil.show(err, ToastUtil.ToastType.ERROR);
            }
        }
    }
}
