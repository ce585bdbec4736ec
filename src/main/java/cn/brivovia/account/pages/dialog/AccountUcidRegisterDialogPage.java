/*
 * Runs the account-id registration dialog: one input field, a captcha row that starts hidden, and
 * a register button. The input text is checked against UiHelper's password rule and then sent as
 * the password of a GameQuery. RegisterCallback receives the loading dialog and the entered value.
 * Its key listeners and focus task are built with this page and reach it through the static
 * accessors.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.gamemanager.R;

import unnamed.AccountManager;
import unnamed.LoginManager;
import unnamed.AccountUtil;
import unnamed.ApproveStatusTypes;
import unnamed.RequestDispatcher;
import unnamed.UiHelper;
import unnamed.ToastUtil;
import unnamed.GameQuery;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;
import unnamed.LoadingDialog;
import unnamed.StringUtil;
import unnamed.UsernameKeyListener;
import unnamed.RegisterCaptchaKeyListener;
import unnamed.FocusUsernameTask;
import unnamed.RegisterCallback;

public class AccountUcidRegisterDialogPage extends BaseAccountDialogFragment implements View.OnClickListener {
    private LinearLayout captchaLayout;
    private EditText captchaEdit;
    private EditText usernameEdit = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.fr_dialog_reg_ucid, container, false);
            layoutParams = contentView.getLayoutParams();
        } else if (layoutParams != null) {
            contentView.setLayoutParams(layoutParams);
        }
        // Records that the account dialog opened on its register tab.
        StatisticsTracker.getInstance().track("btn_accountdlg", "all_all", "zc");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView)findViewInContent(R.id.register_title)).setText(R.string.string_title_ucid_register);
        findViewInContent(R.id.btn_close).setOnClickListener(this);
        findViewInContent(R.id.btn_register).setOnClickListener(this);
        AccountBottomLayout bottomBar = (AccountBottomLayout) findViewInContent(R.id.accout_bottom_loyout);
        bottomBar.updateButtons(2, 1, true);

        usernameEdit = (EditText)findViewInContent(R.id.input_username);
        usernameEdit.setOnKeyListener(new UsernameKeyListener(this));

        captchaLayout = (LinearLayout) findViewInContent(R.id.captcha_input_layout);
        // The captcha row stays hidden until something makes it visible; submitRegister asks for a
        // captcha only while it is shown.
        captchaLayout.setVisibility(View.GONE);
        captchaEdit = (EditText) findViewInContent(R.id.captcha_edit);

        findViewInContent(R.id.remark).setVisibility(View.VISIBLE);

        ((Button)findViewInContent(R.id.btn_register)).setText(R.string.string_btn_register);
        captchaEdit.setOnKeyListener(new RegisterCaptchaKeyListener(this));
        // Focus is moved to the username field by a task posted to the UI thread, after this
        // method returns.
        TaskRunner.runOnUiThread(new FocusUsernameTask(this));
    }

    /**
     * Entry point for the key listeners, so they run the same checks as the register button.
     */
    public static void triggerRegister(AccountUcidRegisterDialogPage page) {
        page.submitRegister();
    }

    public static EditText getUsernameEdit(AccountUcidRegisterDialogPage page) {
        return page.usernameEdit;
    }

    public static LinearLayout getCaptchaLayout(AccountUcidRegisterDialogPage page) {
        return page.captchaLayout;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_close:
                AccountManager.getInstance().onDialogClosed();
                if (!AccountUtil.isLoggedIn()) {
                    LoginManager.getInstance();
                    LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, -1, false);
                }
                break;
            case R.id.btn_register:
                // Every tap on register is counted before validation, including taps that fail the
                // checks.
                StatisticsTracker.getInstance().track("btn_signup", "all_all", "zh");
                this.submitRegister();
                break;
            default:
                break;
        }

    }

    private void submitRegister() {
        String ucid = this.usernameEdit.getText().toString();
        String captcha = this.captchaEdit.getText().toString();
        // The value must be non-blank and pass isValidPassword; otherwise an error toast is shown
        // and nothing is sent.
        if (!StringUtil.isBlank(ucid) && UiHelper.isValidPassword(ucid)) {
            // isShown is false while the captcha row is GONE, so an empty captcha blocks sending
            // only when the row is visible.
            if (this.captchaEdit.isShown() && captcha.length() == 0) {
                ToastUtil.show("请输入验证码", ToastUtil.ToastType.ERROR);
            } else if (this.getActivity() != null) {
                LoadingDialog loadingDialog = UiHelper.showLoading(this.getActivity(), "正在轻松注册...");
                RegisterCallback registerCallback = new RegisterCallback(this, loadingDialog, ucid);
                GameQuery query = new GameQuery();
                // The entered value travels as the query's password, along with the captcha text,
                // which may be empty.
                query.password = ucid;
                query.captcha = captcha;
                RequestDispatcher.sendGameQuery(query, registerCallback);
            }
        } else {
            ToastUtil.show("密码要求6~20位之间", ToastUtil.ToastType.ERROR);
        }
    }
}
