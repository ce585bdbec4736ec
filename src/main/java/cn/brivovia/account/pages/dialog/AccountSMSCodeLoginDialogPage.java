/*
 * SMS-code login dialog page. On view creation it fills title and hint from the session's login
 * request, starts a 60-second resend countdown with an SMS content observer straight away, and
 * reads the phone number from its arguments. The send button restarts the countdown and requests a
 * new code; the submit button builds a login request from the number, the SMS code and the
 * optional captcha. Listener, timer and callback classes are given this page and reach its views
 * and countdown through the static accessors. stopCountdown, also run on detach, resets the
 * countdown and releases the observer.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.framework.BrivoViaClientApplication;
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

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.view.AccountBottomLayout;

import java.util.Timer;

import unnamed.AccountManager;
import unnamed.LoginManager;
import unnamed.AccountUtil;
import unnamed.ApproveStatusTypes;
import unnamed.PhoneUtils;
import unnamed.RequestDispatcher;
import unnamed.UiHelper;
import unnamed.AccountSession;
import unnamed.LoginRequest;
import unnamed.ToastUtil;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;
import unnamed.LoadingDialog;
import unnamed.ResultNotifier;
import unnamed.StringUtil;
import unnamed.GameRequest;
import unnamed.SmsCodeKeyListener;
import unnamed.CaptchaKeyListener;
import unnamed.LoginStartRunnable;
import unnamed.LoginCallback;
import unnamed.LoginSmsCodeCallback;
import unnamed.LoginCountdownTask;
import unnamed.LoginCountdownTimerTask;
import unnamed.LoginViewStateUpdater;
import unnamed.LoginCaptchaResultHandler;

/**
 * 帐号登录
 */
public class AccountSMSCodeLoginDialogPage extends BaseAccountDialogFragment implements
        View.OnClickListener {

    private Button sendCodeButton;
    private EditText smsCodeInput;
    private LinearLayout captchaLayout;
    private EditText captchaInput;

    // 短信倒计时相关
    private AccountSmsLoginObserver smsObserver;
    /**
     * Seconds left before a resend; decrementCountLimit lowers it and stopCountdown puts it back
     * to 60.
     */
    private int countdown = 60;
    private Timer countdownTimer = null;
    /**
     * Set from the arguments in onViewCreated; nothing on this page edits it afterwards.
     */
    private String phoneNumber = "";
    private boolean smsAutoFill = true;

    // Accessors for the listener and task classes of this page.
    public static void triggerSubmitLogin(AccountSMSCodeLoginDialogPage page) {
        page.submitLogin();
    }

    public static EditText getSmsCodeInput(AccountSMSCodeLoginDialogPage page) {
        return page.smsCodeInput;
    }

    public static int getCountLimit(AccountSMSCodeLoginDialogPage page) {
        return page.countdown;
    }

    public static int decrementCountLimit(AccountSMSCodeLoginDialogPage page) {
        // Pre-decrement: from 60 the call leaves 59 and returns 59.
        return --page.countdown;
    }

    public static Button getSendCodeButton(AccountSMSCodeLoginDialogPage page) {
        return page.sendCodeButton;
    }

    public static LinearLayout getCaptchaLayout(AccountSMSCodeLoginDialogPage page) {
        return page.captchaLayout;
    }

    public static BrivoViaClientApplication getApplicationForLogin(AccountSMSCodeLoginDialogPage page) {
        return page.application;
    }

    public static void startCountdownTask(AccountSMSCodeLoginDialogPage page) {
        postCountdownTick(page);
    }

    // Posts a captcha visibility update to the UI
    public static void setCaptchaVisible(AccountSMSCodeLoginDialogPage page, boolean show) {
        // Queued through LoginViewStateUpdater so the visibility change runs on the UI thread,
        // whichever thread asks for it.
        TaskRunner.runOnUiThread(new LoginViewStateUpdater(page, show));
    }

    // Posts a countdown update to the UI
    public static void postCountdownTick(AccountSMSCodeLoginDialogPage page) {
        // Views may only change on the UI thread while the countdown Timer runs on its own thread,
        // so LoginCountdownTask is queued there.
        TaskRunner.runOnUiThread(new LoginCountdownTask(page));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 初始化content layout
        if (contentView == null) {
            // Inflation happens once; later view creations reuse contentView and reapply the
            // layout params saved the first time.
            contentView = inflater.inflate(R.layout.account_dialog_sms_code_login, container, false);
            layoutParams = contentView.getLayoutParams();
        } else {
            if (layoutParams != null) {
                contentView.setLayoutParams(layoutParams);
            }
        }

        StatisticsTracker.getInstance().track("btn_accountdlg", "all_all", "dl");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        switch (v.getId()) {
        case R.id.close_button:
            // Account state is synced before isLoggedIn is checked; only when no user is logged in
            // is UNLOGINED reported, with -1 and false.
            AccountManager.getInstance().syncState();
            if (!AccountUtil.isLoggedIn()) {
                LoginManager.getInstance().notifyAccountState(
                        ApproveStatusTypes.LoginState.UNLOGINED,
                        -1, false);
            }
            break;
        case R.id.send_sms_button:// 发送短信
            // The countdown restarts before requestSmsCode validates anything, so a request
            // rejected by its checks still disables the button and begins a new 60-second count.
            startCountdown();
            requestSmsCode();
            break;
        case R.id.bottom_submit_button:// 提交登录
            submitLogin();
            break;
        default:
            break;
        }
    }

    /**
     * 提交登录
     */
    private void submitLogin() {
        // Checks run in order: phone format, non-blank SMS code, then captcha only while its row
        // is shown; the first failure shows a toast and stops.
        String phoneNumber = this.phoneNumber;
        if (!PhoneUtils.isValidPhone(phoneNumber)) {
            ToastUtil.show("手机号码不正确", ToastUtil.ToastType.ERROR);
            return;
        }
        String smsCode = smsCodeInput.getText().toString();
        if (StringUtil.isBlank(smsCode)) {
            ToastUtil.show("请输入短信验证码！", ToastUtil.ToastType.ERROR);
            return;
        }
        String captcha = captchaInput == null ? "" : captchaInput.getText().toString();
        if (captchaLayout.isShown() && StringUtil.isEmpty(captcha)) {
            ToastUtil.show("请输入图形验证码！", ToastUtil.ToastType.ERROR);
            return;
        }
        // The request carries the entered code and captcha with the fixed loginType, flags,
        // platform and source values set below; a hidden captcha row still sends whatever text its
        // field holds.
        GameRequest request = new GameRequest();
        request.phoneNumber = phoneNumber;
        request.loginType = 3;
        request.smsCode = smsCode;
        request.hasCaptcha = true;
        request.captchaRequired = true;
        request.captcha = captcha;
        request.flags = 0;
        request.autoLogin = false;
        request.platform = 1;
        request.source = 1;
        LoadingDialog loadingDialog = UiHelper.createLoadingDialog(getActivity(), "正在轻松登录...");
        RequestDispatcher.sendGameRequest(request, new LoginCallback(this, loadingDialog));
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        // Unlike submitLogin, the captcha is checked before the phone number here.
        String captcha = captchaInput == null ? "" : captchaInput.getText().toString();
        if (captchaLayout.isShown() && StringUtil.isEmpty(captcha)) {
            ToastUtil.show("请输入验证码！", ToastUtil.ToastType.ERROR);
            return;
        }
        String phoneNumber = this.phoneNumber;
        if (PhoneUtils.isValidPhone(phoneNumber)) {
            LoadingDialog loadingDialog = UiHelper.createLoadingDialog(getActivity(), "正在发送短信验证码");
            // Both the request and LoginSmsCodeCallback get the number, and the callback also
            // holds the loading dialog.
            RequestDispatcher.sendNamedRequest(phoneNumber, captcha,
                    new LoginSmsCodeCallback(this, loadingDialog, phoneNumber));
        } else {
            ToastUtil.show("请输入正确的手机号码", ToastUtil.ToastType.ERROR);
        }
    }

    private void startCountdown() {
        // A running timer is stopped first, which also resets the count to 60 and unregisters the
        // observer before it is registered again.
        if (countdownTimer != null) {
            stopCountdown();
        }

        if (smsObserver == null) {
            // new Handler() binds to the calling thread's looper, so onChange is delivered on that
            // thread.
            smsObserver = new AccountSmsLoginObserver(new Handler());
        }
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
                true, smsObserver);

        // 重新设置计时器Task
        sendCodeButton.setEnabled(false);
        countdownTimer = new Timer();
        // The first tick runs at once, then one every 1000 ms; starting from 60, about a minute
        // passes before the count reaches 0.
        countdownTimer.schedule(new LoginCountdownTimerTask(this), 0, 1000);
    }

    public final void stopCountdown() {
        // Only a running countdown is reset: the timer is cancelled and cleared, the count goes
        // back to 60, and the button is relabelled for resending and made clickable.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            countdown = 60;
            sendCodeButton.setText("重新发送");
            sendCodeButton.setEnabled(true);
        }
        // The observer is unregistered whether or not a timer was running.
        getActivity().getContentResolver().unregisterContentObserver(smsObserver);
    }

    @Override
    public void onDetach() {
        // Stopped before super.onDetach, while getActivity still returns the activity, so the
        // observer can be released and the timer does not outlive the page.
        stopCountdown();
        super.onDetach();
    }

    /**
     * 给短信重设监听器
     */
    public final class AccountSmsLoginObserver extends ContentObserver {

        public final AccountSMSCodeLoginDialogPage page = AccountSMSCodeLoginDialogPage.this;

        public AccountSmsLoginObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // Skipped once detached, when getActivity is null.
            if (getActivity() != null) {
                // Unregistering first means later SMS changes are ignored until startCountdown
                // registers the observer again.
                getActivity().getContentResolver().unregisterContentObserver(smsObserver);
                ResultNotifier.dispatch(getActivity(), new LoginCaptchaResultHandler(this));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title, hint and the close listener are set only when a session with a login request
        // exists.
        if (AccountSession.hasSession()) {
            LoginRequest request = AccountSession.getLoginRequest();
            if(request != null){
                ((TextView) findViewInContent(R.id.title_text_view)).setText(request.getTitle());
                ((TextView) findViewInContent(R.id.tip_text)).setText(request.hint);
                findViewInContent(R.id.close_button).setOnClickListener(this);
            }
        }

        findViewInContent(R.id.bottom_submit_button).setOnClickListener(this);
        sendCodeButton = (Button) findViewInContent(R.id.send_sms_button);
        sendCodeButton.setOnClickListener(this);
        // Runs after sendCodeButton is assigned, since startCountdown disables it; the count
        // therefore starts as soon as the page opens.
        startCountdown();

        smsCodeInput = (EditText) findViewInContent(R.id.sms_code_edit);
        smsCodeInput.setOnKeyListener(new SmsCodeKeyListener(this));
        captchaLayout = (LinearLayout) findViewInContent(R.id.captcha_layout);
        // The captcha row starts hidden, so submitLogin and requestSmsCode skip its check until it
        // is made visible.
        captchaLayout.setVisibility(View.GONE);
        captchaInput = (EditText) findViewInContent(R.id.bottom_phone_edit);
        captchaInput.setOnKeyListener(new CaptchaKeyListener(this));// 注册监听

        ((AccountBottomLayout) findViewInContent(R.id.account_bottom_layout)).updateButtons(1, 2, true);
        TaskRunner.runOnUiThread(new LoginStartRunnable(this));

        Bundle arguments = getBundleArguments();
        // The number comes from FragmentArgs.data under "args"; without that entry phoneNumber
        // keeps its initial empty value.
        if (arguments != null && arguments.containsKey("args")) {
            FragmentArgs arg = (FragmentArgs) arguments.getParcelable("args");
            phoneNumber = arg.data;
        }
        String tip = phoneNumber;
        if (tip.length() == 11) {
            new StringBuilder().append(tip.substring(0, 3)).append("****").append(tip.substring(7, 11));
        }
    }
}
