/*
 * Collects a phone number, plus an image captcha when required, and requests an SMS code for it.
 * When the view is built, it shows or hides a tip from the current login request and hides the
 * captcha row. It then reads "fragment_args": arg1 0 fills in the number and sends at once, and
 * arg1 1 parses JSON that may ask for a captcha first. The confirm button and the sendSmsCode
 * accessor both go through sendSmsCode, which validates the input and dispatches the request with
 * a callback. Back closes the whole activity.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.library.uilib.generic.SubToolBar;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PhoneUtils;
import unnamed.RequestDispatcher;
import unnamed.UiHelper;
import unnamed.AccountSession;
import unnamed.LoginType;
import unnamed.LoginRequest;
import unnamed.ToastUtil;
import unnamed.StatisticsTracker;
import unnamed.Logger;
import unnamed.TaskRunner;
import unnamed.LoadingDialog;
import unnamed.AccountLogger;
import unnamed.StringUtil;
import unnamed.SmsCodeSendEnterKeyListener;
import unnamed.SmsCodeSendEmptyInputTask;
import unnamed.SmsCodeSendBackClickListener;
import unnamed.SmsCodeSendRequestCallback;
import unnamed.SmsCodeSendRetryRunnable;
import unnamed.CaptchaGarnisher;

/**
 * Handles clicks on the confirm button; the key, back and retry handlers are separate classes
 * given this fragment.
 */
public class AccountSMSCodeSendFragment extends BaseAccountFragment implements View.OnClickListener {

    private SubToolBar toolBar;
    private EditText phoneInput;
    private LinearLayout captchaLayout;
    private EditText captchaInput;
    /**
     * Lives on the fragment instance, not the view, so a recreated view does not trigger the
     * automatic send a second time.
     */
    private boolean autoSent = false;

    // Accessors used by the listener and task classes
    public static void sendSmsCode(AccountSMSCodeSendFragment fragment) {
        fragment.sendSmsCode();
    }

    public static EditText getPhoneInput(AccountSMSCodeSendFragment fragment) {
        return fragment.phoneInput;
    }

    public static LinearLayout getCaptchaLayout(AccountSMSCodeSendFragment fragment) {
        return fragment.captchaLayout;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_account_sms_code_send_layout, viewGroup, false);
        }

        StatisticsTracker.getInstance().track("btn_accountdlg", "all_all", "dl");
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolBar = (SubToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle("手机号登录");
        toolBar.listener = new SmsCodeSendBackClickListener(this);
        toolBar.setOptionTextVisible(true);

        // The tip row is shown only when a login request exists and its tipText is non-empty;
        // otherwise it is hidden.
        LoginRequest ticket = AccountSession.getLoginRequest();
        if (ticket != null && !StringUtil.isEmpty(ticket.tipText)) {
            TextView tip = ((TextView) findViewById(R.id.tip_txt));
            tip.setText(ticket.tipText);
        } else {
            ((TextView) findViewById(R.id.tip_txt)).setVisibility(View.GONE);
        }

        findViewById(R.id.btn_confirm).setOnClickListener(this);

        AccountBottomLayout bottomLayout = ((AccountBottomLayout) findViewById(R.id.bottom_layout));
        bottomLayout.updateButtons(1, 2, false);
        captchaLayout = (LinearLayout) findViewById(R.id.layout_captcha);
        // Hidden by default; sendSmsCode asks for a captcha only while this row is visible.
        captchaLayout.setVisibility(View.GONE);
        phoneInput = (EditText) findViewById(R.id.register_input);
        captchaInput = (EditText) findViewById(R.id.input_captcha);
        phoneInput.setOnKeyListener(new SmsCodeSendEnterKeyListener(this));

        TaskRunner.runOnUiThread(new SmsCodeSendEmptyInputTask(this));
        Bundle args = getBundleArguments();
        // Without arguments, the method only focuses the empty phone field.
        if (args == null || !args.containsKey("fragment_args")) {
            phoneInput.setFocusable(true);
            phoneInput.setFocusableInTouchMode(true);
            phoneInput.requestFocus();
            return;
        }
        FragmentArgs arguments = (FragmentArgs) args.getParcelable("fragment_args");
        // arg1 0 is what AccountTicketLoginFragment sends when no ticket is stored; data is then
        // the plain phone number, and the code goes out without a button press.
        if (arguments != null && arguments.arg1 == 0) {
            phoneInput.setText(arguments.data);
            if (!autoSent) {
                autoSent = true;
                sendSmsCode();
            }
        } else if (arguments != null && arguments.arg1 == 1) {
            try {
                JSONObject params = new JSONObject(arguments.data);
                AccountLogger.debug("AccountSMSCodeSendPage", "onShown", params.toString());
                String number = params.optString("phonenum");
                boolean isNeedShowCaptcha = params.optBoolean("isNeedCaptcha");
                phoneInput.setText(number);
                if (isNeedShowCaptcha) {
                    AccountLogger.log(3, "AccountSMSCodeSendPage", Boolean.valueOf(isNeedShowCaptcha));
                    CaptchaGarnisher gar = new CaptchaGarnisher(captchaLayout, number, LoginType.SendSmsCode);
                    TaskRunner.runOnUiThread(new SmsCodeSendRetryRunnable(this, gar));
                }
            } catch (JSONException e) {
                Logger.error();
            }
        }
        // Any other arg1 value, or a null parcelable, skips straight to focusing the phone field.
        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.requestFocus();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                sendSmsCode();
                break;
            default:
                break;
        }
    }


    /**
     * Unlike the register page, the number comes from the editable field, not from the arguments.
     * The captcha check runs before the phone check, so a missing captcha is reported first.
     */
    private void sendSmsCode() {
        final String number = phoneInput.getText().toString();
        StringBuilder sid4Captcha = new StringBuilder();
        if (captchaInput == null) {
            sid4Captcha.append("");
        } else {
            sid4Captcha.append(captchaInput.getText().toString());
        }

        if (captchaLayout.isShown() && StringUtil.isBlank(sid4Captcha.toString())) {
            ToastUtil.show("请输入验证码！", ToastUtil.ToastType.WARNING);
            return;
        }
        if (PhoneUtils.isValidPhone(number)) {
            LoadingDialog loadingDialog = UiHelper.createLoadingDialog(getActivity(), "正在发送短信验证码");
            RequestDispatcher.sendNamedRequest(number, sid4Captcha.toString(), new SmsCodeSendRequestCallback(this, loadingDialog, number));
        } else {
            ToastUtil.show("请输入正确的手机号码", ToastUtil.ToastType.WARNING);
        }
    }

    @Override
    public void onBackPressed() {
        // Always finishes the current activity rather than returning to an earlier page.
        getEnvironment().getCurrentActivity().finish();
    }
}
