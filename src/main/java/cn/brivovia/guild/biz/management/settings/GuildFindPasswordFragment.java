/*
 * Guild password recovery by phone verification. Creation shows a loading state and runs
 * `GetMobileInfoOperation` with a callback bound to this fragment. `PhoneVerifyPanel` calls back
 * into `onSendCode` and `onVerify`, which send requests; 50043 replies go back to the panel as
 * code-sent results, and 50042 replies either start `ResetGuildPasswordOperation` or report a
 * failed verification. The static helpers `showResultMessage` and `showResetDone` switch the
 * layout panels, and the help button opens a dialog whose cancel and confirm actions are handed
 * this fragment. The soft input mode is changed at creation and set to adjust-resize in
 * `onDestroy`.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import unnamed.AlertDialogBuilder;
import unnamed.CustomDialog;
import unnamed.DialogManager;
import unnamed.EventCenter;
import unnamed.GetMobileInfoOperation;
import unnamed.GuildFindPasswordCancelAction;
import unnamed.GuildFindPasswordClickListener;
import unnamed.GuildFindPasswordConfirmAction;
import unnamed.GuildFindPasswordLoadCallback;
import unnamed.GuildFindPasswordShareListener;
import unnamed.GuildPasswordResetCallback;
import unnamed.LinkTouchMovement;
import unnamed.PhoneVerifyPanel;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.ResetGuildPasswordOperation;
import unnamed.StatisticsTracker;

/**
 * 找回密码
 */
public class GuildFindPasswordFragment extends GuildFragmentWrapper implements View.OnClickListener, PhoneVerifyPanel.Listener, RequestManager.RequestListener {

    private PhoneVerifyPanel passwordForm;

    private TextView resultView;

    private TextView helpButton;

    private DialogManager loadingDialog;

    @Override
    public final int getContentLayoutId() {
        return R.layout.guild_guild_find_password;
    }

    @Override
    public final void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(application.getString(R.string.guild_guild_find_password_title));
        toolBar.setOptionTextEnabled(true);
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keyboard state is kept as is and the window pans; `onDestroy` switches to
        // adjust-resize when the page goes away.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        resultView = (TextView) contentView.findViewById(R.id.found_password_result);

        helpButton = (TextView) contentView.findViewById(R.id.help_button);
        helpButton.setOnClickListener(this);

        loadingDialog = new DialogManager();

        passwordForm = new PhoneVerifyPanel(contentView);
        // The listener must be set before the panel can report code or verify actions back to this
        // fragment.
        passwordForm.listener = this;
        // The loading state stays up until the mobile-info callback updates the page.
        showState(NGStateView.ContentState.LOADING, null, 0);
        new GetMobileInfoOperation().executeAsync(new GuildFindPasswordLoadCallback(this));
    }

    @Override
    public final void onCancelled() {
        // no-op
    }

    public static PhoneVerifyPanel getPasswordForm(GuildFindPasswordFragment fragment) {
        return fragment.passwordForm;
    }

    @Override
    public final void onTransferConfirmed() {
        // no-op
    }

    @Override
    public final void onDialogConfirmed() {
        // no-op
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_button:
                // Each tracked event here pairs an action name with the same page tag used in
                // `onVerify` and `onSendCode`.
                StatisticsTracker.getInstance().trackEvent("btn_help", "xgglmm_wjmm");
                showResetDialog();
                break;
            // This button only gets this fragment as click listener in `showResultMessage`.
            case R.id.btn_reset_complete:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onDestroy() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onDestroy();
    }

    private void showResetDialog() {
        CustomDialog.Builder dialog = new CustomDialog.Builder(getActivity())
                .setTitle(application.getString(R.string.guild_edit_army_group_title))
                .setCancelable(true)
                .setMessage(application.getString(R.string.guild_guild_find_password_message))
                .setCancelText(application.getString(R.string.guild_guild_find_password_cancel))
                .setCancelListener(new GuildFindPasswordCancelAction(this))
                .setConfirmText(application.getString(R.string.guild_guild_find_password_confirm))
                .setConfirmListener(new GuildFindPasswordConfirmAction(this));

        dialog.build().show();
    }

    @Override
    public final void onVerify(String code, String phone) {
        StatisticsTracker.getInstance().trackEvent("btn_resetmngpassword", "xgglmm_wjmm");
        // The progress dialog is dismissed in `onRequestError` when verification fails.
        loadingDialog.showProgress("正在验证", getActivity());
        RequestSender.getInstance().sendRequest(RequestFactory.createVerifyRequest(phone, code), this);
    }

    @Override
    public final void onSendCode() {
        StatisticsTracker.getInstance().trackEvent("btn_getsecuritycode", "xgglmm_wjmm");
        // The phone number comes from the panel, not from the callback arguments.
        String phone = passwordForm.getPhone();
        RequestSender.getInstance().sendRequest(RequestFactory.createSendCodeRequest(phone), this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Replies that arrive after the fragment is detached are dropped.
        if (!isAdded()) {
            return;
        }

        switch (request.getRequestType()) {
            case 50042:
                // Any failure text from an earlier attempt is hidden before the reset starts.
                resultView.setVisibility(View.GONE);

                new ResetGuildPasswordOperation().executeAsync(new GuildPasswordResetCallback(this));
                break;

            case 50043:
                // A successful send is passed on as `(true, 0, null)`; a failure passes the code
                // and message instead.
                passwordForm.onCodeSent(true, 0, null);
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle errorBundle, int error, int state, String displayMessage) {
        switch (request.getRequestType()) {
            case 50042:
                // The panel is told first, then the progress dialog is closed and the failure text
                // is shown.
                passwordForm.onVerifyResult(false, errorBundle, error, displayMessage);
                loadingDialog.dismissProgress(getActivity());
                resultView.setVisibility(View.VISIBLE);
                break;
            case 50043:
                passwordForm.onCodeSent(false, error, displayMessage);
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The panel's countdown is stopped so it does not keep running after detach.
        passwordForm.stopCountdown();
    }

    /**
     * 显示重置成功的结果
     */
    public static void showResultMessage(GuildFindPasswordFragment fragment, String msg) {
        // The form panel is hidden and the result panel shown, and the result text is the fixed
        // string followed by `msg` in a separate colour.
        LinearLayout _resetResultPanel = (LinearLayout) fragment.contentView.findViewById(R.id.reset_result_panel);
        RelativeLayout _formPanel = (RelativeLayout) fragment.contentView.findViewById(R.id.form_panel);
        _formPanel.setVisibility(View.GONE);
        _resetResultPanel.setVisibility(View.VISIBLE);
        TextView _tvBindSuccess = (TextView) fragment.contentView.findViewById(R.id.tv_bind_success);

        AlertDialogBuilder _builder = new AlertDialogBuilder(fragment.getActivity());
        _builder.appendText(R.string.guild_guild_find_password_text_3);
        _builder.setTextColor(R.color.guild_guild_find_password_2).append(msg);

        _tvBindSuccess.setMovementMethod(LinkTouchMovement.getInstance());
        _tvBindSuccess.setText(_builder.content);

        Button _btnResetOk = (Button) fragment.contentView.findViewById(R.id.btn_reset_complete);
        // The complete button routes to `onClick`, which closes the page.
        _btnResetOk.setOnClickListener(fragment);
    }

    /**
     * 重置完成后更新界面
     */
    public static void showResetDone(GuildFindPasswordFragment fragment) {

        // 隐藏重置结果布局
        LinearLayout _resetResultLayout = (LinearLayout) fragment.contentView.findViewById(R.id.reset_result);
        _resetResultLayout.setVisibility(View.GONE);

        // 设置不可修改手机号
        fragment.passwordForm.phoneInput.setEnabled(false);
        PhoneVerifyPanel form = fragment.passwordForm;
        String tip = fragment.application.getString(R.string.guild_guild_find_password_text_2);
        form.tipText.setText(tip);

        // 隐藏底部帮助按钮
        fragment.helpButton.setVisibility(View.GONE);

        Button tvSendOk = (Button) fragment.contentView.findViewById(R.id.tv_send_ok);
        tvSendOk.setVisibility(View.GONE);

        // 设置返回按钮
        Button btnBack = (Button) fragment.contentView.findViewById(R.id.found_password_button);
        btnBack.setText(R.string.guild_guild_find_password_text);
        // The bottom button is relabelled and gets a `GuildFindPasswordClickListener` bound to
        // this fragment.
        btnBack.setOnClickListener(new GuildFindPasswordClickListener(fragment));
    }

    public static DialogManager getLoadingDialog(GuildFindPasswordFragment fragment) {
        return fragment.loadingDialog;
    }

    public static void startPasswordReset(GuildFindPasswordFragment fragment) {
        EventCenter.getInstance().post(new GuildFindPasswordShareListener(fragment));
    }

    public static void triggerResetDialog(GuildFindPasswordFragment fragment) {
        fragment.showResetDialog();
    }

    public static BrivoViaClientApplication getAppContext(GuildFindPasswordFragment fragment) {
        return fragment.application;
    }
}
