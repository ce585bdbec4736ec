/*
 * Shows a confirmation dialog when the page's view is created, wires confirm and dismiss handling
 * to listener classes bound to this page, then records a tracking event carrying the current user
 * id.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.StatisticsTracker;
import unnamed.ConfirmDialog;
import unnamed.CheckDialogConfirmListener;
import unnamed.CheckDialogDismissListener;

/**
 * 校验提示对话
 */
public class AccountCheckDialogPage extends BaseAccountDialogFragment implements View.OnClickListener {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), true);
        // 弹出框
        confirmDialog.setTitle(application.getString(R.string.account_check_title));
        confirmDialog.setMessageTag("EXIT");
        confirmDialog.setCancelText(application.getString(R.string.account_cancel));
        confirmDialog.setConfirmText(application.getString(R.string.account_check_confirm));
        confirmDialog.setMessageHtml(application.getString(R.string.account_check_message));
        // The confirm listener is assigned before showWithOptions, so it is in place when the
        // dialog appears.
        confirmDialog.listener = new CheckDialogConfirmListener(this, confirmDialog);
        confirmDialog.setOnDismissListener(new CheckDialogDismissListener(this));
        confirmDialog.showWithOptions(true, false);

        // 統計
        StatisticsTracker tracker = StatisticsTracker.getInstance();
        // State is synced just before getUserId is read for the raw event, which is
        // backtick-delimited and ends with the user id followed by a trailing backtick.
        AccountManager.getInstance().syncState();
        tracker.trackRaw("btn_giftverifydig`all_all`" + AccountUtil.getUserId() + "`");
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
