/*
 * Handles SMS-code login for a phone number taken from fragment arguments. When the view is
 * created it starts a resend countdown, which disables the send button, and registers an observer
 * on the SMS content provider. stopCountdown cancels the timer, resets the counter to 60 and
 * re-enables the button. The first SMS change unregisters the observer and passes an autofill
 * listener to ResultNotifier. login checks the number, the SMS code and any visible captcha, then
 * sends a GameRequest with a loading dialog and SmsLoginCallback. Static accessors give helper
 * classes built with this fragment access to its private counter, fields and methods.
 */
package cn.brivovia.account.pages;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.Timer;

import unnamed.GameRequest;
import unnamed.LoadingDialog;
import unnamed.PhoneUtils;
import unnamed.RequestDispatcher;
import unnamed.ResultNotifier;
import unnamed.SmsLoginAutoFillListener;
import unnamed.SmsLoginCallback;
import unnamed.SmsLoginCountdownTask;
import unnamed.SmsLoginCountdownTimerTask;
import unnamed.SmsLoginEmptyCheckTask;
import unnamed.SmsLoginEnterKeyListener;
import unnamed.SmsLoginSendCallback;
import unnamed.SmsLoginSubmitKeyListener;
import unnamed.SmsLoginTitleListener;
import unnamed.StatisticsTracker;
import unnamed.StringUtil;
import unnamed.TaskRunner;
import unnamed.ToastUtil;
import unnamed.UiHelper;

/**
 * 手机号登录
 */
public class AccountSMSCodeLoginFragment extends BaseAccountFragment implements View.OnClickListener {
    private Button sendCodeButton;
    private EditText smsCodeEdit;
    private LinearLayout captchaLayout;
    private EditText captchaEdit;
    private SubToolBar toolBar;
    /**
     * Seconds left before the code can be resent; stopCountdown sets it back to 60.
     */
    private int countdown = 60;
    /**
     * Holds a Timer while a countdown runs, and is null once stopCountdown has run; startCountdown
     * stops any running countdown before creating a new one.
     */
    private Timer timer = null;
    /**
     * Set only from "fragment_args" in onViewCreated; no input field on this page changes it.
     */
    private String phoneNumber = "";
    private SmsCodeObserver smsObserver;
    /**
     * Once disableBackPress clears this, back finishes the current activity instead of the default
     * back handling.
     */
    private boolean allowBackPress = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.account_page_sms_code_login, container, false);
        }
        StatisticsTracker.getInstance()
                .track("btn_accountdlg",  "all_all", "dl");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolBar = (SubToolBar) findView(R.id.title_bar);
        toolBar.setTitle("手机号登录");
        toolBar.listener = new SmsLoginTitleListener(this);
        toolBar.setOptionTextVisible(true);
        findView(R.id.login_tip_layout).setVisibility(View.GONE);
        findView(R.id.login_button).setOnClickListener(this);

        sendCodeButton = (Button) findView(R.id.button_get_vcode);
        sendCodeButton.setOnClickListener(this);
        // The countdown starts as soon as the page is shown, before any tap on resend, so the send
        // button starts disabled.
        startCountdown();
        smsCodeEdit = (EditText) findView(R.id.smscode_edit);
        smsCodeEdit.setOnKeyListener(new SmsLoginEnterKeyListener(this));
        captchaLayout = (LinearLayout) findView(R.id.captcha_layout);
        captchaLayout.setVisibility(View.GONE);
        captchaEdit = (EditText) findView(R.id.captcha_edit);
        captchaEdit.setOnKeyListener(new SmsLoginSubmitKeyListener(this));
        ((AccountBottomLayout) findView(R.id.bottom_layout)).updateButtons(1, 2, false);
        TaskRunner.runOnUiThread(new SmsLoginEmptyCheckTask(this));

        Bundle argument = getBundleArguments();
        if (argument != null && argument.containsKey("fragment_args")) {
            FragmentArgs args = argument.getParcelable("fragment_args");
            phoneNumber = args.data;
        }
        // Example: the 11-character "12345678901" is shown as "123****8901"; any other length is
        // shown unmasked.
        String phone = phoneNumber;
        if (phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        String message = String.format("正在向 %s 发送验证码", phone);
        ((TextView) findView(R.id.login_tip)).setText(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String captcha;
        switch (id) {
            case R.id.button_get_vcode: {
                // The countdown restarts before validation, so the button is disabled even when
                // the captcha or phone check then stops the send.
                startCountdown();
                // A null captcha field counts as an empty captcha.
                captcha = captchaEdit == null ? "" : captchaEdit.getText().toString();
                // isShown requires the row and all its ancestors to be visible, so the captcha is
                // demanded only while it is on screen.
                if (captchaLayout.isShown() && StringUtil.isEmpty(captcha)) {
                    ToastUtil.show("请输入验证码！", ToastUtil.ToastType.ERROR);
                    return;
                }
                String phone = phoneNumber;
                if (PhoneUtils.isValidPhone(phone)) {
                    LoadingDialog loading = UiHelper.createLoadingDialog(getActivity(), "正在发送短信验证码");
                    RequestDispatcher.sendNamedRequest(phone, captcha, new SmsLoginSendCallback(this, loading, phone));
                } else {
                    ToastUtil.show("请输入正确的手机号码", ToastUtil.ToastType.ERROR);
                }
                break;
            }
            case R.id.login_button: {
                login();
                break;
            }
            default:

                break;
        }
    }

    private void login() {
        // Uses the number passed in by argument, not user input, so the check fails whenever no
        // valid number was passed in.
        String phone = phoneNumber;
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtil.show("手机号码不正确", ToastUtil.ToastType.ERROR);
            return;
        }

        String smsCode = smsCodeEdit.getText().toString();
        if (StringUtil.isBlank(smsCode)) {
            ToastUtil.show("请输入短信验证码！", ToastUtil.ToastType.ERROR);
            return;
        }

        // A null captcha field gives an empty captcha, which is sent unless the captcha row is
        // shown.
        String captcha = captchaEdit == null ? "" : captchaEdit.getText().toString();

        if (captchaLayout.isShown() && StringUtil.isEmpty(captcha)) {
            ToastUtil.show("请输入图形验证码！", ToastUtil.ToastType.ERROR);
            return;
        }

        // A new request is built for each attempt. Phone, SMS code and captcha come from the
        // checks above; the other fields are fixed values.
        GameRequest request = new GameRequest();
        request.phone = phone;
        request.type = 0x3;
        request.smsCode = smsCode;
        request.needSmsVerify = true;
        request.autoLogin = true;
        request.captcha = captcha;
        request.loginType = 0;
        request.remember = false;
        request.source = 1;
        request.channel = 1;

        LoadingDialog loading = UiHelper.createLoadingDialog(getActivity(), "正在轻松登录...");

        RequestDispatcher.sendGameRequest(request, new SmsLoginCallback(this, loading));
    }

    static public void triggerLogin(AccountSMSCodeLoginFragment instance) {
        instance.login();
    }

    /**
     * Registers the observer on each call and reuses one observer instance. It is created lazily
     * with a Handler bound to the calling thread's looper.
     */
    private void startCountdown() {
        if (timer != null) {
            stopCountdown();
        }
        if (smsObserver == null) {
            smsObserver = new SmsCodeObserver(new Handler());
        }
        ContentResolver resolver = getActivity().getContentResolver();
        resolver.registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        sendCodeButton.setEnabled(false);
        timer = new Timer();
        // The first run happens at 0 ms and then every 1000 ms on the Timer's own thread, not the
        // UI thread. postCountdownUpdate is the accessor that moves work to the UI thread.
        timer.schedule(new SmsLoginCountdownTimerTask(this), 0, 1000);
    }

    /**
     * Does nothing when no countdown is running. Otherwise it cancels the timer, resets countdown
     * to 60 and turns the button into an enabled resend button.
     */
    public final void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            countdown = 60;
            sendCodeButton.setText("重新发送");
            sendCodeButton.setEnabled(true);
        }
    }

    public static EditText getSmsCodeEdit(AccountSMSCodeLoginFragment instance) {
        return instance.smsCodeEdit;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregisters only when an observer was created and the fragment still has an activity.
        if (smsObserver != null && getActivity() != null) {
            getActivity().getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }

    static public boolean disableBackPress(AccountSMSCodeLoginFragment instance) {
        // Assigns false and returns the value assigned, so the result is always false.
        return instance.allowBackPress = false;
    }

    public static LinearLayout getCaptchaLayoutOf(AccountSMSCodeLoginFragment instance) {
        return instance.captchaLayout;
    }

    public static int getCountdown(AccountSMSCodeLoginFragment instance) {
        return instance.countdown;
    }

    public static Button getSendCodeButton(AccountSMSCodeLoginFragment instance) {
        return instance.sendCodeButton;
    }

    public static int decrementCountdown(AccountSMSCodeLoginFragment instance) {
        // Post-decrement: returns the value before subtracting, so with 60 it returns 60 and
        // leaves 59.
        return instance.countdown--;
    }

    public static void postCountdownUpdate(AccountSMSCodeLoginFragment instance) {
        TaskRunner.runOnUiThread(new SmsLoginCountdownTask(instance));
    }

    @Override
    public void onBackPressed() {
        if (allowBackPress){
            super.onBackPressed();
        }else {
            // Finishes the current activity from the environment instead of popping this page.
            getEnvironment().getCurrentActivity().finish();
        }

    }

    /**
     * One-shot observer of the SMS provider: the first change it handles unregisters it before the
     * autofill step.
     */
    public final class SmsCodeObserver extends ContentObserver {
        public final AccountSMSCodeLoginFragment fragment = AccountSMSCodeLoginFragment.this;

        public SmsCodeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // With no activity attached, the change is ignored and the observer stays registered.
            if (getActivity() != null) {
                ContentResolver resolver = getActivity().getContentResolver();
                resolver.unregisterContentObserver(smsObserver);
                // ResultNotifier gets the activity and an SmsLoginAutoFillListener that wraps this
                // observer.
                ResultNotifier.notifyResult(getActivity(), new SmsLoginAutoFillListener(this));
            }
        }
    }
}
