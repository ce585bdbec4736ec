/*
 * Phone registration dialog page that collects a phone number and, when required, a captcha, then
 * asks for an SMS code. The view is inflated once and reused, an optional tip replaces the default
 * text, the captcha row starts hidden, and key listeners plus an init runnable are attached with
 * this page. sendSmsCode is reached from the register button and, through the static accessors,
 * from the listener classes; it sends a request only after every check passes.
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

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.view.AccountBottomLayout;

import unnamed.PhoneUtils;
import unnamed.RequestDispatcher;
import unnamed.UiHelper;
import unnamed.FeatureSwitch;
import unnamed.ToastUtil;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;
import unnamed.LoadingDialog;
import unnamed.StringUtil;
import unnamed.RegisterPhoneKeyListener;
import unnamed.RegisterCodeKeyListener;
import unnamed.RegisterInitRunnable;
import unnamed.RegisterSmsRequestCallback;

/**
 * 帐号注册的手机注册
 */
public class AccountPhoneRegisterDialogPage extends BaseAccountDialogFragment implements View.OnClickListener {
    
    private EditText phoneInput;
    private EditText captchaInput;
    private LinearLayout captchaLayout;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化content layout
        if (contentView == null) {
            // Inflation happens once; later view creations reuse contentView and reapply the
            // layout params saved the first time.
            contentView = inflater.inflate(R.layout.account_dialog_phone_register, container, false);
            layoutParams = contentView.getLayoutParams();
        } else {
            if (layoutParams != null) {
                contentView.setLayoutParams(layoutParams);
            }
        }
        
        ((TextView) findViewInContent(R.id.title_text_view)).setText(R.string.account_phone_register_title);
        
        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            // The class loader must be set before getParcelable so the FragmentArgs parcel can be
            // rebuilt from the bundle.
            bundle.setClassLoader(FragmentArgs.class.getClassLoader());
            if (bundle.containsKey("args")) {
                FragmentArgs arg = (FragmentArgs) bundle.getParcelable("args");
                // Only arg1 == 1 swaps in the caller's tip text from data; any other value keeps
                // the layout's own tip.
                if (arg.arg1 == 1) {
                    TextView textView = (TextView) findViewInContent(R.id.tip_text);
                    textView.setText(arg.data);
                }
            }
        }
        
        findViewInContent(R.id.close_button).setOnClickListener(this);
        findViewInContent(R.id.register_button).setOnClickListener(this);
        captchaLayout = (LinearLayout) findViewInContent(R.id.captcha_layout);
        // Hidden at start, so isShown is false and sendSmsCode skips the captcha check until
        // another class makes the row visible.
        captchaLayout.setVisibility(View.GONE);
        findViewInContent(R.id.tip_text).setVisibility(View.VISIBLE);
        findViewInContent(R.id.split_bar).setVisibility(View.VISIBLE);
        ((Button) findViewInContent(R.id.register_button)).setText(R.string.account_send_sms_code);
        phoneInput = (EditText) findViewInContent(R.id.register_phone_edit);
        // The captcha text is read from bottom_phone_edit.
        captchaInput = (EditText) findViewInContent(R.id.bottom_phone_edit);
        
        ((AccountBottomLayout) findViewInContent(R.id.account_bottom_layout)).updateButtons(2, 2, true);
        
        // 注册监听
        phoneInput.setOnKeyListener(new RegisterPhoneKeyListener(this));
        captchaInput.setOnKeyListener(new RegisterCodeKeyListener(this));
        // RegisterInitRunnable is queued on the UI thread rather than run inline, after every
        // field above has been assigned.
        TaskRunner.runOnUiThread(new RegisterInitRunnable(this));
        StatisticsTracker.getInstance().track("btn_accountdlg", "all_all", "zc");
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    /**
     * Checks in order: the feature switch, the captcha (only while shown), then the phone format.
     * Any failure shows an error toast and returns without a request.
     */
    // Accessors for the listener and task classes of this page.
    public static void triggerSendSmsCode(AccountPhoneRegisterDialogPage page) {
        page.sendSmsCode();
    }

    public static EditText getPhoneInput(AccountPhoneRegisterDialogPage page) {
        return page.phoneInput;
    }

    public static LinearLayout getCaptchaLayout(AccountPhoneRegisterDialogPage page) {
        return page.captchaLayout;
    }

    private void sendSmsCode() {
        if (FeatureSwitch.getFlag("disableSmsCode")) {
            ToastUtil.show(getActivity().getString(R.string.account_login_failed), ToastUtil.ToastType.ERROR);
            return;
        }

        String phoneNumber = phoneInput.getText().toString();
        // A null captcha field is treated as empty text.
        String captcha = captchaInput == null ? "" : captchaInput.getText().toString();
        if (captchaLayout.isShown() && StringUtil.isEmpty(captcha)) {
            ToastUtil.show("请输入验证码！", ToastUtil.ToastType.ERROR);
            return;
        }
        if (PhoneUtils.isValidPhone(phoneNumber)) {
            LoadingDialog loadingDialog = UiHelper.createLoadingDialog(getActivity(), "正在发送短信验证码");
            // The number goes both into the request and into RegisterSmsRequestCallback, which
            // also holds the loading dialog.
            RequestDispatcher.sendNamedRequest(phoneNumber, captcha, new RegisterSmsRequestCallback(
                    this, loadingDialog, phoneNumber));
        } else {
            ToastUtil.show("请输入正确的手机号码", ToastUtil.ToastType.ERROR);
        }
    }
    
    @Override
    public void onClick(View v) {
        // The base class sees every click first; this switch handles only register_button and
        // gives other ids, close_button included, no handling of its own.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.register_button:
            sendSmsCode();
            break;
        default:
            break;
        }
    }
}
