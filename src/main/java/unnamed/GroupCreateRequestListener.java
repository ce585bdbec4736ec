/*
 * Handles the server's answer to a create-group request and chooses one of three paths by its
 * result code. Code 2000000 opens CreateGroupFragment at once. Code 5004208 records statistics and
 * launches phone binding, and GroupCreateCallback reopens the fragment if that succeeds. Any other
 * code, and any request error, records a failure event when pullUp is set and toasts the server
 * message. The loading dialog passed in is dismissed first on every path.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.im.biz.group.fragment.CreateGroupFragment;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Holds the creation arguments so that the direct path and the deferred binding path build the
 * same fragment bundle.
 */
final class GroupCreateRequestListener implements RequestManager.RequestListener {
    final GroupImManager owner;
    final LoadingDialog loadingDialog;
    final boolean pullUp;
    final int gameId;
    final String gameName;
    final long subjectId;
    final String groupSummary;
    final Activity activity;
    /**
     * A non-empty bindTag replaces the default "dialog_bindshow" statistics event on the binding
     * path.
     */
    final String bindTag;

    GroupCreateRequestListener(GroupImManager groupImManager, LoadingDialog loadingDialog, boolean pullUp, int gameId, String gameName, long subjectId, String groupSummary, Activity activity, String bindTag) {
        this.owner = groupImManager;
        this.loadingDialog = loadingDialog;
        this.pullUp = pullUp;
        this.gameId = gameId;
        this.gameName = gameName;
        this.subjectId = subjectId;
        this.groupSummary = groupSummary;
        this.activity = activity;
        this.bindTag = bindTag;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.loadingDialog.dismissWithAnimation();
        long code = bundle.getLong("code");
        if (code == 2000000) {
            Bundle bundle2 = new Bundle();
            bundle2.putBoolean("is_pull_up", this.pullUp);
            bundle2.putInt("game_id", this.gameId);
            bundle2.putString("game_name", this.gameName);
            bundle2.putLong("im_subject_id", this.subjectId);
            bundle2.putString("bundle_group_summary", this.groupSummary);
            GroupImManager.openFragment(CreateGroupFragment.class, bundle2);
            return;
        }
        // Code 5004208 starts the phone-binding flow instead of showing an error toast.
        if (code == 5004208) {
            String summary = this.groupSummary;
            // The extra statistics event is recorded only when the activity is a
            // BaseActivityWrapper whose current fragment is an IMHomeFragment.
            if (this.activity instanceof BaseActivityWrapper) {
                BaseFragment baseFragment = (BaseFragment) ((BaseActivityWrapper) this.activity).getCurrentFragment();
                if (baseFragment != null && (baseFragment instanceof IMHomeFragment)) {
                    StatisticsTracker.getInstance().trackEvent("dialog_bindshow", "imxx_cjq");
                }
            }
            if (!TextUtils.isEmpty(this.bindTag)) {
                StatisticsTracker.getInstance().trackRaw(this.bindTag);
            } else {
                StatisticsTracker.getInstance().trackEvent("dialog_bindshow", "imq_cjq");
            }
            AuthLauncher.launch("im", new GroupCreateCallback(this, summary));
            return;
        }
        // The failure code is placed inside the raw event string, so each distinct code is logged
        // as its own event.
        if (this.pullUp) {
            StatisticsTracker.getInstance().trackRaw("dlg_gotocreategrpfail`xgj_lt-xxlb`" + code + "`");
        }
        String string = bundle.getString("msg");
        // An empty or missing message shows no toast, so the user then sees no sign of the
        // failure.
        if (!TextUtils.isEmpty(string)) {
            ToastUtil3.showWithIcon(string, R.drawable.toast_icon_failure);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.loadingDialog.dismissWithAnimation();
        if (this.pullUp) {
            StatisticsTracker.getInstance().trackRaw("dlg_gotocreategrpfail`xgj_lt-xxlb`" + errorCode + "`");
        }
        // The error text comes from ErrorMessageResolver using both the code and the raw message,
        // and an empty result again shows no toast.
        String message = ErrorMessageResolver.resolve(errorCode, errorMessage);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil3.showWithIcon(message, R.drawable.toast_icon_failure);
        }
    }
}
