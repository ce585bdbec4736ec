/*
 * Dialog page that finishes binding a phone number by SMS code. It reads the target number from
 * its arguments, starts a 60-second resend countdown and an SMS content observer as soon as the
 * view exists, and wires its buttons and Enter keys to listener classes. Those listener, timer and
 * callback classes get this fragment and reach its views, countdown and captcha token through the
 * static accessors. The countdown is shared state: a Timer schedules ticks off the UI thread,
 * startCountdownTask and postCountdownTick queue tick work on the UI thread, and stopCountdown
 * resets the count to 60. submitBind and requestSmsCode validate input in a fixed order and show a
 * toast on the first failure instead of sending.
 */
package cn.brivovia.account.pages.bind;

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

import java.util.Timer;

import unnamed.ImJoinHelper;
import unnamed.SecurityMobileBindTask;
import unnamed.PhoneUtils;
import unnamed.UiHelper;
import unnamed.LoginType;
import unnamed.ToastUtil;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;
import unnamed.LoadingDialog;
import unnamed.AuthLauncher;
import unnamed.ResultNotifier;
import unnamed.StringUtil;
import unnamed.SmsCodeStartRunnable;
import unnamed.SmsBindCallback;
import unnamed.CountdownRunnable;
import unnamed.CountdownTimerTask;
import unnamed.SmsCodeFillCallback;
import unnamed.SmsSubmitClickListener;
import unnamed.PhoneBindSmsCodeCloseClickListener;
import unnamed.SendCodeClickListener;
import unnamed.EnterKeyListener;
import unnamed.SubmitKeyListener;
import unnamed.ViewSwitchRunnable;
import unnamed.SmsRequestCallback;
import unnamed.TextFillCallback;
import unnamed.BindStatistics;
import unnamed.SmsCodeSender;

public class PhoneBindSMSCodeDialogFragment extends PhoneBindBaseDialogFragment {
    private Button countdownButton;
    private EditText smsCodeInput;
    private EditText captchaInput;
    private LinearLayout captchaLayout;
    private LinearLayout smsCodeLayout;
    private View closeView;
    private View sendCodeView;
    /**
     * Ticket stored by setCaptchaTicket and passed on by submitBind; it stays null until something
     * sets it.
     */
    private String captchaToken;
    /**
     * Read from the argument key "isNeedShowCaptha", spelled as stored; false when the key or the
     * bundle is missing.
     */
    private boolean needShowCaptcha;
    private PhoneBindSmsObserver smsObserver;
    private String phoneNumber = "";
    /**
     * Seconds left before a resend. Only decrementCountdown lowers it and only stopCountdown sets
     * it back to 60, so a restart begins from 60 because startCountdown stops any running timer
     * first.
     */
    private int countdown = 60;
    /**
     * Non-null exactly while a countdown is scheduled; stopCountdown uses it as the running flag.
     */
    private Timer countdownTimer = null;
    private boolean smsAutoFill = true;

    /**
     * Watches the SMS provider so a newly arrived message can trigger filling the code field; each
     * registration fires at most once.
     */
    public final class PhoneBindSmsObserver extends ContentObserver {
        public final PhoneBindSMSCodeDialogFragment fragment = PhoneBindSMSCodeDialogFragment.this;

        public PhoneBindSmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Skipped once the fragment is detached, when getActivity returns null.
            if (getActivity() != null) {
                // Unregistering before dispatching means later SMS changes are ignored until
                // startCountdown registers the observer again.
                getActivity().getContentResolver().unregisterContentObserver(PhoneBindSMSCodeDialogFragment.this.smsObserver);
                ResultNotifier.dispatch(getActivity(), new TextFillCallback(this));
            }
        }
    }

    // Accessors for the listener and task classes of this page.
    public static BrivoViaClientApplication getApplicationForBind(PhoneBindSMSCodeDialogFragment f) {
        return f.application;
    }

    public static BrivoViaClientApplication getApplicationForCancel(PhoneBindSMSCodeDialogFragment f) {
        return f.application;
    }

    public static BrivoViaClientApplication getApplicationForCaptcha(PhoneBindSMSCodeDialogFragment f) {
        return f.application;
    }

    public static BrivoViaClientApplication getApplicationForDialog(PhoneBindSMSCodeDialogFragment f) {
        return f.application;
    }

    public static BrivoViaClientApplication getApplicationForError(PhoneBindSMSCodeDialogFragment f) {
        return f.application;
    }

    public static BrivoViaClientApplication getApplicationForHint(PhoneBindSMSCodeDialogFragment f) {
        return f.application;
    }

    public static BrivoViaClientApplication getApplicationForObserver(PhoneBindSMSCodeDialogFragment f) {
        return f.application;
    }

    public static BrivoViaClientApplication getApplicationForResult(PhoneBindSMSCodeDialogFragment f) {
        return f.application;
    }

    public static BrivoViaClientApplication getApplicationForRetry(PhoneBindSMSCodeDialogFragment f) {
        return f.application;
    }

    public static BrivoViaClientApplication getApplicationForSms(PhoneBindSMSCodeDialogFragment f) {
        return f.application;
    }

    public static BrivoViaClientApplication getApplicationForTimer(PhoneBindSMSCodeDialogFragment f) {
        return f.application;
    }

    public static void applyCaptchaVisible(PhoneBindSMSCodeDialogFragment f, boolean show) {
        f.setCaptchaVisible(show);
    }

    public static int getCountdown(PhoneBindSMSCodeDialogFragment f) {
        return f.countdown;
    }

    /**
     * Pre-decrement: with countdown at 60 the call stores 59 and returns 59, so callers see the
     * new value.
     */
    public static int decrementCountdown(PhoneBindSMSCodeDialogFragment f) {
        return --f.countdown;
    }

    public static void startCountdownTask(PhoneBindSMSCodeDialogFragment f) {
        postCountdownTick(f);
    }

    public static void disableSmsAutoFill(PhoneBindSMSCodeDialogFragment f) {
        f.smsAutoFill = false;
    }

    public static EditText getCaptchaInput(PhoneBindSMSCodeDialogFragment f) {
        return f.captchaInput;
    }

    public static LinearLayout getCaptchaLayout(PhoneBindSMSCodeDialogFragment f) {
        return f.captchaLayout;
    }

    /**
     * Returns the view bound to send_code_button.
     */
    public static View getCaptchaView(PhoneBindSMSCodeDialogFragment f) {
        return f.sendCodeView;
    }

    /**
     * Returns the SMS code field bound to sms_code_input.
     */
    public static EditText getPhoneInput(PhoneBindSMSCodeDialogFragment f) {
        return f.smsCodeInput;
    }

    public static LinearLayout getSecondaryLayout(PhoneBindSMSCodeDialogFragment f) {
        return f.smsCodeLayout;
    }

    public static Button getSendCodeButton(PhoneBindSMSCodeDialogFragment f) {
        return f.countdownButton;
    }

    public static void setCaptchaTicket(PhoneBindSMSCodeDialogFragment f, String ticket) {
        f.captchaToken = ticket;
    }

    // Posts a countdown update to the UI
    public static void postCountdownTick(PhoneBindSMSCodeDialogFragment fragment) {
        // Views may only change on the UI thread, while the countdown Timer runs its tasks on its
        // own thread, so CountdownRunnable is queued through TaskRunner.runOnUiThread.
        TaskRunner.runOnUiThread(new CountdownRunnable(fragment));
    }

    @Override
    public Bundle getBundleArguments() {
        // Page arguments are nested: the fragment's own arguments hold a Bundle under "args", and
        // that inner Bundle is what onViewCreated reads; getBundle yields null when the entry is
        // absent.
        return super.getBundleArguments().getBundle("args");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is inflated once and kept across view recreations; on reuse the layout
        // params saved at first inflation are reapplied.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.account_dialog_phone_bind_sms_code, container, false);
            this.layoutParams = this.contentView.getLayoutParams();
        } else if (this.layoutParams != null) {
            this.contentView.setLayoutParams(this.layoutParams);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records where=9 for this page; submitBind records 7 and requestSmsCode records 10.
        BindStatistics.getInstance().recordInt("where", 9);
        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            // Inside the inner bundle the number comes either from a FragmentArgs parcel under
            // "args" (its data field) or from a plain "phoneNumber" string; a null result is
            // replaced by an empty string so later reads need no null check.
            if (bundle.containsKey("args")) {
                FragmentArgs args = (FragmentArgs) bundle.getParcelable("args");
                if (args != null) {
                    this.phoneNumber = args.data;
                }
            } else {
                this.phoneNumber = bundle.getString("phoneNumber");
            }
            if (this.phoneNumber == null) {
                this.phoneNumber = "";
            }
            this.needShowCaptcha = bundle.getBoolean("isNeedShowCaptha", false);
        }
        findViewInContent(R.id.bind_header_layout).setVisibility(View.GONE);
        ((TextView) findViewInContent(R.id.tip_text)).setText(R.string.account_bind_phone_tip);
        this.captchaLayout = (LinearLayout) findViewInContent(R.id.captcha_layout);
        this.smsCodeLayout = (LinearLayout) findViewInContent(R.id.sms_code_layout);
        this.countdownButton = (Button) findViewInContent(R.id.sms_countdown_button);
        this.smsCodeInput = (EditText) findViewInContent(R.id.sms_code_input);
        this.captchaInput = (EditText) findViewInContent(R.id.captcha_edit);
        this.closeView = findViewInContent(R.id.close_button);
        this.sendCodeView = findViewInContent(R.id.send_code_button);
        // Must follow the view lookups because startCountdown disables countdownButton; the
        // countdown and SMS observer therefore start as soon as the page opens.
        startCountdown();
        setCaptchaVisible(this.needShowCaptcha);
        if (this.needShowCaptcha) {
            // Only when the captcha is required up front is a code sent through SmsCodeSender for
            // the captcha layout, with SmsCodeFillCallback passed in.
            new SmsCodeSender(this.captchaLayout, LoginType.SmsCodeLogin, new SmsCodeFillCallback(this)).send();
        }
        TaskRunner.runOnUiThread(new SmsCodeStartRunnable(this));
        // Click and key handlers are attached last, after every field they can reach through the
        // accessors has been assigned.
        this.countdownButton.setOnClickListener(new SmsSubmitClickListener(this));
        this.closeView.setOnClickListener(new PhoneBindSmsCodeCloseClickListener(this));
        this.sendCodeView.setOnClickListener(new SendCodeClickListener(this));
        this.smsCodeInput.setOnKeyListener(new EnterKeyListener(this));
        this.captchaInput.setOnKeyListener(new SubmitKeyListener(this));
    }

    private void setCaptchaVisible(boolean show) {
        // The switch is queued on the UI thread through ViewSwitchRunnable instead of running
        // inline; applyCaptchaVisible exposes it to other classes.
        TaskRunner.runOnUiThread(new ViewSwitchRunnable(this, show));
    }

    public final void startCountdown() {
        // An existing timer is stopped first, which also resets the count to 60 and unregisters
        // the observer before it is registered again below.
        if (this.countdownTimer != null) {
            stopCountdown();
        }
        if (this.smsObserver == null) {
            // new Handler() binds to the looper of the calling thread, so onChange is delivered on
            // the thread that first started the countdown.
            this.smsObserver = new PhoneBindSmsObserver(new Handler());
        }
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, this.smsObserver);
        this.countdownButton.setEnabled(false);
        this.countdownTimer = new Timer();
        // Delay 0 runs the first tick at once, then one every 1000 ms; starting from 60, about a
        // minute passes before the count reaches 0.
        this.countdownTimer.schedule(new CountdownTimerTask(this), 0, 1000);
    }

    public final void stopCountdown() {
        // Only a running countdown is reset: the timer is cancelled and cleared, the count returns
        // to 60, and the button shows the get-code text and becomes clickable again.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
            this.countdown = 60;
            this.countdownButton.setText(this.application.getString(R.string.account_get_sms_code));
            this.countdownButton.setEnabled(true);
        }
        // Unregistering runs even without a timer, but only while the fragment is attached and an
        // observer exists, so calling this after detach or before any countdown skips it.
        if (isAdded() && getActivity() != null && getActivity().getContentResolver() != null && this.smsObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(this.smsObserver);
        }
    }

    @Override
    public void onDetach() {
        // Stopping before super.onDetach keeps the activity reachable for unregistering the
        // observer and cancels the timer so no tick runs against a detached fragment.
        stopCountdown();
        super.onDetach();
    }

    public static void submitBind(PhoneBindSMSCodeDialogFragment phoneBindSMSCodeDialogFragment) {
        BindStatistics.getInstance().recordInt("where", 7);
        String phoneNumber = phoneBindSMSCodeDialogFragment.phoneNumber;
        // Checks run in order: phone format, then captcha text only while captchaLayout is shown;
        // the first failure shows a toast and returns without a request.
        if (PhoneUtils.isValidPhone(phoneNumber)) {
            String imgCode = phoneBindSMSCodeDialogFragment.captchaInput.getText().toString();
            // A hidden captcha layout counts as passed, so imgCode is sent as whatever the field
            // holds, possibly empty.
            if (!phoneBindSMSCodeDialogFragment.captchaLayout.isShown() || !StringUtil.isEmpty(imgCode)) {
                String sessionId = AuthLauncher.getSessionId();
                String captchaToken = phoneBindSMSCodeDialogFragment.captchaToken;
                LoadingDialog loadingDialog = UiHelper.createLoadingDialog(phoneBindSMSCodeDialogFragment.getActivity(), phoneBindSMSCodeDialogFragment.application.getString(R.string.account_sending_sms_code));
                // The request carries the session id, the number, true, the stored captcha token
                // and the image code; SmsRequestCallback holds the loading dialog created just
                // above.
                ImJoinHelper.submitJoin(sessionId, phoneNumber, true, captchaToken, imgCode, new SmsRequestCallback(phoneBindSMSCodeDialogFragment, loadingDialog));
                return;
            }
            ToastUtil.show(phoneBindSMSCodeDialogFragment.application.getString(R.string.account_captcha_empty), ToastUtil.ToastType.ERROR);
            return;
        }
        ToastUtil.show(phoneBindSMSCodeDialogFragment.application.getString(R.string.account_phone_wrong), ToastUtil.ToastType.ERROR);
    }

    public static void requestSmsCode(PhoneBindSMSCodeDialogFragment phoneBindSMSCodeDialogFragment) {
        BindStatistics.getInstance().recordInt("where", 10);
        String phoneNumber = phoneBindSMSCodeDialogFragment.phoneNumber;
        // Validates phone format, then a non-blank SMS code, then the captcha while shown, before
        // running SecurityMobileBindTask in the background with the session id and the code.
        if (PhoneUtils.isValidPhone(phoneNumber)) {
            String smsCode = phoneBindSMSCodeDialogFragment.smsCodeInput.getText().toString();
            if (StringUtil.isBlank(smsCode)) {
                ToastUtil.show(phoneBindSMSCodeDialogFragment.application.getString(R.string.account_sms_code_empty), ToastUtil.ToastType.ERROR);
                return;
            }
            // Unlike submitBind, a null captchaInput is tolerated and read as an empty string.
            String imgCode = phoneBindSMSCodeDialogFragment.captchaInput == null ? "" : phoneBindSMSCodeDialogFragment.captchaInput.getText().toString();
            if (!phoneBindSMSCodeDialogFragment.captchaLayout.isShown() || !StringUtil.isEmpty(imgCode)) {
                String securityToken = AuthLauncher.getSessionId();
                LoadingDialog loadingDialog = UiHelper.createLoadingDialog(phoneBindSMSCodeDialogFragment.getActivity(), phoneBindSMSCodeDialogFragment.application.getString(R.string.account_binding_phone));
                TaskRunner.runInBackground(new SecurityMobileBindTask(new SmsBindCallback(phoneBindSMSCodeDialogFragment, loadingDialog), securityToken, smsCode));
                // Tracked once the task is queued, not when it succeeds; a source of "x" yields
                // the value "x_sdbd".
                StatisticsTracker.getInstance().track("btn_bindphone", AuthLauncher.getSource() + "_sdbd");
                return;
            }
            ToastUtil.show(phoneBindSMSCodeDialogFragment.application.getString(R.string.account_captcha_empty), ToastUtil.ToastType.ERROR);
            return;
        }
        ToastUtil.show(phoneBindSMSCodeDialogFragment.application.getString(R.string.account_phone_wrong), ToastUtil.ToastType.ERROR);
    }
}
