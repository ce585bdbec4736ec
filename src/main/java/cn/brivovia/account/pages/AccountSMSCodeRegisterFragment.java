/*
 * Runs SMS-code sign-in for a phone number passed in through the "fragment_args" bundle entry.
 * When the view is built, a 60-second countdown starts: it disables the resend button, schedules a
 * one-second Timer task and registers an observer on the SMS content URI. A masked form of the
 * number is shown as a tip. The resend button checks the optional image captcha and the phone
 * number, then sends a send-code request. The submit button, or signIn from a key listener, builds
 * a GameRequest from the typed SMS code and captcha. Listener, timer and callback classes defined
 * elsewhere reach the private fields through static accessors, and stopCountdown resets the shared
 * timer, countdown and button state.
 */
package cn.brivovia.account.pages;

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

import unnamed.PhoneUtils;
import unnamed.RequestDispatcher;
import unnamed.UiHelper;
import unnamed.ToastUtil;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;
import unnamed.LoadingDialog;
import unnamed.ResultNotifier;
import unnamed.StringUtil;
import unnamed.GameRequest;
import unnamed.SmsRegisterEnterKeyListener;
import unnamed.SmsRegisterSubmitKeyListener;
import unnamed.SmsRegisterEmptyCheckTask;
import unnamed.SmsRegisterTitleListener;
import unnamed.SmsRegisterCallback;
import unnamed.SmsRegisterSendCallback;
import unnamed.SmsRegisterCountdownTask;
import unnamed.SmsRegisterCountdownTimerTask;
import unnamed.SmsRegisterAutoFillListener;

/**
 * Handles clicks for the submit and get-code buttons itself; the other listeners are separate
 * classes that receive this fragment.
 */
public class AccountSMSCodeRegisterFragment extends BaseAccountFragment implements View.OnClickListener {

    private SubToolBar toolBar;
    private Button getCodeButton;
    private EditText smsCodeInput;
    private LinearLayout captchaLayout;
    private EditText captchaInput;
    /**
     * Non-null only while a countdown is running; startCountdown and stopCountdown both test it to
     * decide whether a timer must be cancelled.
     */
    private Timer timer = null;
    /**
     * Starts at 60 and goes back to 60 whenever stopCountdown cancels a running timer.
     */
    private int countdown = 60;
    /**
     * Stays the empty string when the arguments carry no "fragment_args" entry.
     */
    private String phoneNumber = "";
    /**
     * Once this is cleared through disableGoBack, the back key finishes the whole current activity
     * instead of using the base class behaviour.
     */
    private boolean canGoBack = true;

    /**
     * Created lazily on the first startCountdown and reused afterwards, so the same instance is
     * registered and unregistered each time.
     */
    private SmsObserver smsObserver;

    // Accessors used by the listener and task classes
    public static void signIn(AccountSMSCodeRegisterFragment fragment) {
        // Takes the same path as the submit button but skips its statistics event.
        fragment.signInWithSmsCode();
    }

    public static EditText getSmsCodeInput(AccountSMSCodeRegisterFragment fragment) {
        return fragment.smsCodeInput;
    }

    /**
     * Always returns false, the value just stored, so a caller can use the call as an expression.
     */
    public static boolean disableGoBack(AccountSMSCodeRegisterFragment fragment) {
        fragment.canGoBack = false;
        return false;
    }

    public static LinearLayout getCaptchaLayout(AccountSMSCodeRegisterFragment fragment) {
        return fragment.captchaLayout;
    }

    public static int getCountdown(AccountSMSCodeRegisterFragment fragment) {
        return fragment.countdown;
    }

    public static Button getGetCodeButton(AccountSMSCodeRegisterFragment fragment) {
        return fragment.getCodeButton;
    }

    public static int decrementCountdown(AccountSMSCodeRegisterFragment fragment) {
        // Post-decrement: returns the value before the change, so with countdown at 60 the caller
        // gets 60 and the field becomes 59.
        return fragment.countdown--;
    }

    public static void postCountdownTask(AccountSMSCodeRegisterFragment fragment) {
        // java.util.Timer runs its tasks on its own thread. Posting through TaskRunner keeps view
        // work such as changing button text on the UI thread.
        TaskRunner.runOnUiThread(new SmsRegisterCountdownTask(fragment));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates only on the first call; later calls keep the existing view tree, so state held
        // in its views survives returning to this page.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_account_sms_code_register_layout, viewGroup, false);
        }

        StatisticsTracker.getInstance().track("btn_accountdlg", "all_all", "zc");

        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolBar = (SubToolBar) findViewById(R.id.toolbar);
        toolBar.listener = new SmsRegisterTitleListener(this);
        toolBar.setTitle(clientApplication.getString(R.string.nickname));


        findViewById(R.id.sms_submit).setOnClickListener(this);
        getCodeButton = (Button) findViewById(R.id.get_captcha);
        getCodeButton.setOnClickListener(this);

        // Must come after getCodeButton is assigned, because startCountdown disables that button.
        // The countdown and SMS observer therefore start as soon as the page opens.
        startCountdown();

        smsCodeInput = (EditText) findViewById(R.id.sms_captcha);
        smsCodeInput.setOnKeyListener(new SmsRegisterEnterKeyListener(this));

        captchaLayout = (LinearLayout) findViewById(R.id.layout_captcha);
        // Hidden at first. Every captcha check below uses isShown, so a captcha is demanded only
        // after something makes this row visible.
        captchaLayout.setVisibility(View.GONE);
        captchaInput = (EditText) findViewById(R.id.input_captcha);
        captchaInput.setOnKeyListener(new SmsRegisterSubmitKeyListener(this));

        TaskRunner.runOnUiThread(new SmsRegisterEmptyCheckTask(this));

        AccountBottomLayout bottomLayout = ((AccountBottomLayout) findViewById(R.id.bottom_layout));
        bottomLayout.updateButtons(2, 2, false);
        Bundle bundleArguments = getBundleArguments();
        // Both the bundle and the key are optional; without them the tip shows an empty number.
        if (bundleArguments != null) {
            if (bundleArguments.containsKey("fragment_args")) {
                phoneNumber = ((FragmentArgs) bundleArguments.getParcelable("fragment_args")).data;
            }
        }

        String str = phoneNumber;
        // Only 11-character numbers are masked: "12345678901" keeps the first three and last four
        // characters and becomes "123****8901". Any other length is shown as is.
        if (phoneNumber.length() == 11) {
            str = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
        }
        ((TextView) findViewById(R.id.sms_tip)).setText(String.format("正在向 %s 发送验证码", str));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sms_submit:

                // Records a statistics event, then runs the same validation and request as signIn.
                StatisticsTracker.getInstance().track("btn_signup", "all_all", "sj");
                signInWithSmsCode();
                break;

            case R.id.get_captcha:
                // The countdown restarts before any validation, so the button is disabled again
                // even when a check below returns early.
                startCountdown();

                String sid4Captcha = "";
                if (captchaInput != null) {
                    sid4Captcha = captchaInput.getText().toString();
                }

                // A blank captcha blocks the request only while the captcha row is visible;
                // otherwise an empty or partial value is sent along.
                if (captchaLayout.isShown()) {
                    if (StringUtil.isBlank(sid4Captcha)) {
                        ToastUtil.show("请输入验证码！", ToastUtil.ToastType.WARNING);
                        return;
                    }
                }

                String number = phoneNumber;
                if (!PhoneUtils.isValidPhone(number)) {
                    ToastUtil.show("请输入正确的手机号码", ToastUtil.ToastType.WARNING);
                    return;
                }

                LoadingDialog loadingDialog = UiHelper.createLoadingDialog(getActivity(), "正在发送短信验证码");
                // The callback receives the loading dialog and the number so it can handle the
                // reply for this exact request.
                RequestDispatcher.sendNamedRequest(number, sid4Captcha, new SmsRegisterSendCallback(this, loadingDialog, number));
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order: phone number, SMS code, then image captcha when its row is
     * shown. The first failure shows a warning toast and returns before any dialog or request is
     * created.
     */
    private void signInWithSmsCode() {
        StringBuilder sid4Captcha;
        String smsCaptcha;

        final String number = phoneNumber;
        if (!PhoneUtils.isValidPhone(number)) {
            ToastUtil.show("手机号码不正确", ToastUtil.ToastType.WARNING);
            return;
        }

        smsCaptcha = smsCodeInput.getText().toString();
        if (StringUtil.isEmpty(smsCaptcha)) {
            ToastUtil.show("请输入短信验证码！", ToastUtil.ToastType.WARNING);
            return;
        }

        sid4Captcha = new StringBuilder();
        // A missing captcha field yields an empty string, not null, for the request.
        if (captchaInput == null) {
            sid4Captcha.append("");
        } else {
            sid4Captcha.append(captchaInput.getText().toString());
        }

        if (captchaLayout.isShown()) {
            if (StringUtil.isBlank(sid4Captcha.toString())) {
                ToastUtil.show("请输入图形验证码！", ToastUtil.ToastType.WARNING);
                return;
            }
        }
        // Field values match the ticket login in AccountTicketLoginFragment, except that smsCode
        // is set here in place of ticket.
        GameRequest request = new GameRequest();
        request.account = number;
        request.loginType = 3;
        request.smsCode = smsCaptcha;
        request.saveAccount = true;
        request.autoLogin = true;
        request.captchaCode = sid4Captcha.toString();
        request.retryCount = 0;
        request.showDialog = false;
        request.source = 1;
        LoadingDialog dialog = UiHelper.createLoadingDialog(getActivity(), "正在轻松登录...");
        RequestDispatcher.sendGameRequest(request, new SmsRegisterCallback(this, dialog));
    }

    private void startCountdown() {
        // Cancels any running timer first so that only one timer ever ticks against countdown.
        if (timer != null) {
            stopCountdown();
        }

        if (smsObserver == null) {
            smsObserver = new SmsObserver(new Handler());
        }
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        getCodeButton.setEnabled(false);
        timer = new Timer();
        // First run happens immediately (delay 0), then once every 1000 ms until the timer is
        // cancelled.
        timer.schedule(new SmsRegisterCountdownTimerTask(this), 0, 1000);
    }

    public final void stopCountdown() {
        // The reset to 60 and the re-enabled "resend" button happen only when a timer was running;
        // the observer is unregistered either way.
        if (timer != null) {
            timer.cancel();
            timer = null;
            countdown = 60;
            getCodeButton.setText("重新发送");
            getCodeButton.setEnabled(true);
        }
        clientApplication.getContentResolver().unregisterContentObserver(smsObserver);
    }

    @Override
    public void onDetach() {
        // Stops the timer before the fragment leaves its activity so the timer thread does not
        // keep firing for a detached fragment.
        stopCountdown();
        super.onDetach();
    }

    @Override
    public void onBackPressed() {
        if (canGoBack) {
            super.onBackPressed();
        } else {
            getEnvironment().getCurrentActivity().finish();
        }
    }

    /**
     * Reacts to any change under the SMS content URI and hands off to an auto-fill listener.
     */
    public final class SmsObserver extends ContentObserver {

        public final AccountSMSCodeRegisterFragment fragment = AccountSMSCodeRegisterFragment.this;

        public SmsObserver(Handler paramHandler) {
            super(paramHandler);
        }

        @Override
        public final void onChange(boolean paramBoolean) {
            super.onChange(paramBoolean);

            // After detach getActivity returns null, so late notifications are dropped.
            if (getActivity() == null) {
                return;
            }
            // Unregisters itself before notifying, so only one change is handled per registration
            // until startCountdown registers it again.
            getActivity().getContentResolver().unregisterContentObserver(AccountSMSCodeRegisterFragment.this.smsObserver);
            ResultNotifier.notifyResult(getActivity(), new SmsRegisterAutoFillListener(this));
        }
    }
}
