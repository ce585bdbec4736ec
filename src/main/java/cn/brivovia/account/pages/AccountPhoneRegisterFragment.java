/*
 * Handles quick registration by phone. It shows an optional tip, fills the phone field from
 * fragment arguments and may show a captcha row. A tap on the code button sends an SMS code
 * request. Only sendSmsCode sends that request: it checks a feature switch, then the captcha while
 * its row is shown, then the phone format, then shows a loading dialog and hands a
 * PhoneSmsCodeCallback to RequestDispatcher. Static accessors give helper classes built with this
 * fragment access to its private fields and to sendSmsCode.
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

import unnamed.AccountLogger;
import unnamed.AccountSession;
import unnamed.CaptchaGarnisher;
import unnamed.FeatureSwitch;
import unnamed.LoadingDialog;
import unnamed.LoginRequest;
import unnamed.LoginType;
import unnamed.Logger;
import unnamed.PhoneEmptyCheckTask;
import unnamed.PhoneKeyListener;
import unnamed.PhoneRegisterTitleListener;
import unnamed.PhoneSmsCodeCallback;
import unnamed.PhoneUtils;
import unnamed.RequestDispatcher;
import unnamed.StatisticsTracker;
import unnamed.StringUtil;
import unnamed.TaskRunner;
import unnamed.ToastUtil;
import unnamed.UiHelper;

/**
 * 手机快速注册
 */
public class AccountPhoneRegisterFragment extends BaseAccountFragment implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText captchaEdit;
    /**
     * The captcha row is hidden on view creation and shown only when "args" JSON asks for a
     * captcha. Whether it is shown decides if sendSmsCode requires captcha input.
     */
    private LinearLayout layout;
    private SubToolBar toolBar;

    public AccountPhoneRegisterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.account_page_register_by_phone_layout, container, false);
        }
        StatisticsTracker.getInstance()
                .track("btn_accountdlg", "all_all", "zc");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolBar = (SubToolBar) findView(R.id.title_bar);
        toolBar.listener = new PhoneRegisterTitleListener(this);
        toolBar.setTitle(resources.getString(R.string.account_phone_register));

        LoginRequest loginRequest = AccountSession.getLoginRequest();
        // The tip is hidden when there is no login request or its tipText is blank.
        if (loginRequest == null || StringUtil.isBlank(loginRequest.tipText)) {
            ((TextView) findView(R.id.text_tip)).setVisibility(View.GONE);
        } else {
            ((TextView) findView(R.id.text_tip)).setText(loginRequest.tipText);
        }
        Bundle arg = getBundleArguments();
        if (arg != null) {
            // Setting the class loader lets the Bundle unmarshal the FragmentArgs parcelable.
            arg.setClassLoader(FragmentArgs.class.getClassLoader());
            if (arg.containsKey("fragment_args")) {
                FragmentArgs args = arg.getParcelable("fragment_args");
                // When arg1 is 1 under "fragment_args", the tip is shown again with data as its
                // text, even if the check above hid it.
                if (args.arg1 == 1) {
                    ((TextView) findView(R.id.text_tip)).setVisibility(View.VISIBLE);
                    ((TextView) findView(R.id.text_tip)).setText(args.data);
                }
            }
        }

        findView(R.id.getVerificationCode).setOnClickListener(this);


        ((AccountBottomLayout) findView(R.id.bottom_layout)).updateButtons(2, 2, false);

        layout = (LinearLayout) findView(R.id.captcha_layout);
        layout.setVisibility(View.GONE);

        phoneEdit = (EditText) findView(R.id.username_edit);
        captchaEdit = (EditText) findView(R.id.captcha_edit);

        phoneEdit.setOnKeyListener(new PhoneKeyListener(this));
        TaskRunner.runOnUiThread(new PhoneEmptyCheckTask(this));

        FragmentArgs chatArgs;
        Bundle arguments = getBundleArguments();
        // A separate "args" key fills the form. With arg1 0, data goes straight into the phone
        // field. With arg1 1, data is read as JSON.
        if (arguments != null && arguments.containsKey("args")) {
            chatArgs = arguments.getParcelable("args");
            if (chatArgs != null && chatArgs.arg1 == 0) {
                phoneEdit.setText(chatArgs.data);
            }

            if (chatArgs != null && chatArgs.arg1 == 1) {
                JSONObject json;
                try {
                    // Example: {"phonenum":"12345678901","isNeedCaptcha":true} fills the phone
                    // field, shows the captcha row and refreshes a captcha for that number. A
                    // missing key gives an empty phone and false. Malformed JSON is only logged.
                    json = new JSONObject(chatArgs.data);
                    AccountLogger.debug("AccountSMSCodeSendPage", "onShown", json.toString());
                    String phone = json.optString("phonenum");
                    boolean isNeelCaptch = json.optBoolean("isNeedCaptcha");
                    phoneEdit.setText(phone);
                    if (isNeelCaptch) {
                        layout.setVisibility(View.VISIBLE);
                        new CaptchaGarnisher(layout, phone, LoginType.SendSmsCode).refreshCaptcha(phone);
                    }
                } catch (JSONException e) {
                    Logger.error();
                }

            }
        }
        // Focus goes to the phone field whichever branch ran.
        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
        phoneEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.getVerificationCode: {
                sendSmsCode();
                break;
            }
        }

    }


    private void sendSmsCode() {
        // The switch is checked first, so while it is on nothing else is validated and no request
        // goes out.
        if (FeatureSwitch.getFlag("disableSmsCode")) {
            ToastUtil.show(getActivity().getString(R.string.sms_login_disable_toast), ToastUtil.ToastType.ERROR);
            return;
        }
        String phone = phoneEdit.getText().toString();
        // A null captcha field counts as an empty captcha.
        String captcha = captchaEdit == null ? "" : captchaEdit.getText().toString();

        // isShown also requires every ancestor to be visible, so the captcha is demanded only
        // while the row is really on screen.
        if (layout.isShown() && StringUtil.isEmpty(captcha)) {
            ToastUtil.show("请输入验证码！", ToastUtil.ToastType.ERROR);
            return;
        }
        // An invalid number gets a toast and no request. A valid one gets a loading dialog, which
        // goes into the callback together with the phone number.
        if (PhoneUtils.isValidPhone(phone)) {
            LoadingDialog loading = UiHelper.createLoadingDialog(getActivity(), "正在发送短信验证码");
            RequestDispatcher.sendNamedRequest(phone, captcha, new PhoneSmsCodeCallback(this, loading, phone));
        } else {
            ToastUtil.show("请输入正确的手机号码", ToastUtil.ToastType.ERROR);
        }
    }

    /**
     * These static bridges let other classes call the private sendSmsCode and read the private
     * fields.
     */
    public static void triggerSendSmsCode(AccountPhoneRegisterFragment instance) {
        instance.sendSmsCode();
    }

    public static EditText getPhoneEdit(AccountPhoneRegisterFragment instance) {
        return instance.phoneEdit;
    }

    public static LinearLayout getCaptchaLayout(AccountPhoneRegisterFragment instance) {
        return instance.layout;
    }
}
