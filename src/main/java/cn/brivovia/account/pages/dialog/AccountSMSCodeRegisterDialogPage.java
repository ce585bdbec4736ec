/*
 * Runs the registration step after an SMS code has gone to a phone number, which arrives as the
 * data of the "args" bundle entry. When the view is set up, a 60-second countdown starts on a
 * java.util.Timer, and a SmsObserver is registered on the SMS content URI. stopCountdown cancels
 * both, resets the counter and re-enables the send button, and onDetach calls it. The register
 * button checks the number, the typed SMS code and, if shown, the captcha, then sends a
 * GameRequest with a RegisterResultCallback. The public static methods let helper classes such as
 * key listeners, timer tasks and callbacks read and change this page's private state.
 */
package cn.brivovia.account.pages.dialog;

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
import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.Timer;

import unnamed.AccountManager;
import unnamed.LoginManager;
import unnamed.AccountUtil;
import unnamed.ApproveStatusTypes;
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
import unnamed.LoginEnterKeyListener;
import unnamed.SmsRegisterDialogCaptchaKeyListener;
import unnamed.RegisterShowKeyboardTask;
import unnamed.RegisterResultCallback;
import unnamed.RegisterSmsCodeSendCallback;
import unnamed.RegisterCountdownTask;
import unnamed.RegisterCountdownTimerTask;
import unnamed.RegisterViewStateUpdater;
import unnamed.RegisterCaptchaResultHandler;

public class AccountSMSCodeRegisterDialogPage extends BaseAccountDialogFragment implements View.OnClickListener {
    private LinearLayout captchaLayout;
    private EditText captchaEdit;
    /**
     * Set only from the "args" bundle entry in onViewCreated; submitRegistration and
     * requestSmsCode both read this field rather than any edit box, and it stays empty if the
     * bundle lacks that key.
     */
    private String phoneNumber = "";
    private Button sendCodeButton;
	private EditText smsCodeEdit;
	private SmsObserver smsObserver;
	/**
	 * Seconds left in the current countdown; decrementCountdown lowers it and stopCountdown puts
	 * it back to 60.
	 */
	private int countdownSeconds = 60;
	/**
	 * Non-null only while a countdown runs, which lets startCountdown stop an old timer before it
	 * creates a new one.
	 */
	private Timer countdownTimer = null;
	/**
	 * Starts true and only clearAutoSendPending changes it in this class.
	 */
	private boolean autoSendPending = true;

	/**
	 * Like the other static methods here, this forwards straight to the instance so outside helper
	 * classes can reach private members.
	 */
	public static void runSubmitRegistration(AccountSMSCodeRegisterDialogPage page) {
		page.submitRegistration();
	}

	/**
	 * Wraps the flag in a RegisterViewStateUpdater and hands it to TaskRunner.runOnUiThread
	 * instead of touching views directly.
	 */
	public static void postViewStateUpdate(AccountSMSCodeRegisterDialogPage page, boolean z) {
		TaskRunner.runOnUiThread(new RegisterViewStateUpdater(page, z));
	}

	public static void runRequestSmsCode(AccountSMSCodeRegisterDialogPage page) {
		page.requestSmsCode();
	}

	public static EditText getSmsCodeEdit(AccountSMSCodeRegisterDialogPage page) {
		return page.smsCodeEdit;
	}

	public static BrivoViaClientApplication getApplication(AccountSMSCodeRegisterDialogPage page) {
		return page.application;
	}

	/**
	 * Always returns false, the same value it stores, so a caller can use the result as the new
	 * flag value.
	 */
	public static boolean clearAutoSendPending(AccountSMSCodeRegisterDialogPage page) {
		page.autoSendPending = false;
		return false;
	}

	public static LinearLayout getCaptchaLayout(AccountSMSCodeRegisterDialogPage page) {
		return page.captchaLayout;
	}

	public static EditText getCaptchaEdit(AccountSMSCodeRegisterDialogPage page) {
		return page.captchaEdit;
	}

	public static int getCountdownSeconds(AccountSMSCodeRegisterDialogPage page) {
		return page.countdownSeconds;
	}

	public static Button getSendCodeButton(AccountSMSCodeRegisterDialogPage page) {
		return page.sendCodeButton;
	}

	// Returns the value before decrementing.
	public static int decrementCountdown(AccountSMSCodeRegisterDialogPage page) {
		// Post-decrement: with the field at 1 this returns 1 and leaves 0 behind, so a caller that
		// tests the returned value sees the count before the tick.
		return page.countdownSeconds--;
	}

	public static void postCountdownUpdate(AccountSMSCodeRegisterDialogPage page) {
		// Timer tasks run on the Timer's own background thread, so countdown view updates are
		// passed to TaskRunner as a RegisterCountdownTask instead.
		TaskRunner.runOnUiThread(new RegisterCountdownTask(page));
	}

	public static BrivoViaClientApplication getApp(AccountSMSCodeRegisterDialogPage page) {
		return page.application;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The content view is inflated once and kept; when the fragment's view is rebuilt, the
		// saved layout params are put back instead of inflating again.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.register_dialog_sms, container, false);
			layoutParams = contentView.getLayoutParams();
		} else if (layoutParams != null) {
			contentView.setLayoutParams(layoutParams);
		}
		StatisticsTracker.getInstance().trackEvent("btn_accountdlg", "all_all", "zc");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View decorView, Bundle savedInstanceState) {
		super.onViewCreated(decorView, savedInstanceState);

		// The parcel's data field becomes the phone number shown in the tip and used for every
		// request from this page.
		Bundle bundle = getBundleArguments();
		if (bundle != null && bundle.containsKey("args")) {
			FragmentArgs args = (FragmentArgs)bundle.getParcelable("args");
			phoneNumber = args.data;
		}
		((TextView)findView(R.id.headTextView)).setText(R.string.register);
		TextView textView = (TextView)findView(R.id.smsTipText);
        // The tip text is the phone number concatenated between two fixed strings.
        textView.setText("\u5df2\u5411\u624b\u673a" + this.phoneNumber + "\u53d1\u9001\u9a8c\u8bc1\u7801");
        findView(R.id.registerBtn).setOnClickListener(this);
        sendCodeButton = (Button)findView(R.id.sendCodeButton);
        sendCodeButton.setOnClickListener(this);
        // Must come after sendCodeButton is assigned, because startCountdown disables that button.
        startCountdown();
        smsCodeEdit = (EditText)findView(R.id.smsCodeEdit);

        ((AccountBottomLayout)findView(R.id.accountBottomLayout)).setup(2, 2, true);
        smsCodeEdit.setOnKeyListener(new LoginEnterKeyListener(this));
        captchaLayout = ((LinearLayout)findView(R.id.captchaLayout));
        // Hidden at first, so the captcha checks in submitRegistration and requestSmsCode pass
        // until something makes this layout visible.
        captchaLayout.setVisibility(View.GONE);
        captchaEdit = ((EditText)findView(R.id.accountdlglogin_captchaedittext));
        captchaEdit.setOnKeyListener(new SmsRegisterDialogCaptchaKeyListener(this));
        TaskRunner.runOnUiThread(new RegisterShowKeyboardTask(this));
    }

    /**
     * Checks run in order: phone number, then SMS code, then captcha. The first failure shows an
     * error toast and returns before any request is built.
     */
    private void submitRegistration()
    {
        String phoneNum = phoneNumber;
        if (!PhoneUtils.isValidPhone(phoneNum))
        {
            ToastUtil.show("\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e", ToastUtil.ToastType.ERROR);
            return;
        }
        String smsCode = smsCodeEdit.getText().toString();
        if (StringUtil.isBlank(smsCode))
        {
            ToastUtil.show("\u8bf7\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801\uff01", ToastUtil.ToastType.ERROR);
            return;
        }
        String captchaCode;
        // A null captcha field counts as an empty code, so the next check then depends only on
        // whether the captcha layout is shown.
        if (captchaEdit== null)
        {
            captchaCode = "";
        }
        else
        {
            captchaCode = captchaEdit.getText().toString();
        }
        // isShown is also false when any ancestor view is hidden, not just when this layout is
        // GONE.
        if (captchaLayout.isShown() && StringUtil.isEmpty(captchaCode))
        {
            ToastUtil.show("\u8bf7\u8f93\u5165\u56fe\u5f62\u9a8c\u8bc1\u7801\uff01", ToastUtil.ToastType.ERROR);
            return;
        }
        GameRequest request = new GameRequest();
		request.account = phoneNum;
		// Uses the same loginType 3 as the ticket login page, but carries smsCode here where that
		// page carries a ticket.
		request.loginType = 3;
		request.smsCode = smsCode;
		request.autoLogin = true;
		request.rememberAccount = true;
		request.captcha = captchaCode;
		request.retryCount = 0;
		request.isGuest = false;
		request.clientType = 1;
		
		LoadingDialog loadDialog = UiHelper.createLoadingDialog(getActivity(), "\u6b63\u5728\u8f7b\u677e\u767b\u5f55...");
        // The loading dialog is handed to RegisterResultCallback together with this page, so the
        // callback works with both once the request returns.
        RequestDispatcher.sendGameRequest(request, new RegisterResultCallback(this, loadDialog));
    }

    /**
     * Unlike submitRegistration, this checks the captcha before the phone number, and it reaches
     * only one toast or one request per call.
     */
    private void requestSmsCode() {
        String captchaCode;
        if (this.captchaEdit == null) {
          captchaCode = "";
        } else {
          captchaCode = this.captchaEdit.getText().toString();
        }
        if ((this.captchaLayout.isShown()) && (StringUtil.isEmpty(captchaCode))) {
          ToastUtil.show("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801\uff01", ToastUtil.ToastType.ERROR);
        }
        else
        {
          String phoneNum = phoneNumber;
          if (PhoneUtils.isValidPhone(phoneNum))
          {
            LoadingDialog loadDialog = UiHelper.createLoadingDialog(getActivity(), "\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u9a8c\u8bc1\u7801");
            // The callback also gets phoneNum, so it knows which number the code was requested
            // for.
            RequestDispatcher.sendNamedRequest(phoneNum, captchaCode, new RegisterSmsCodeSendCallback(this, loadDialog, phoneNum));
          }
          else
          {
            ToastUtil.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801", ToastUtil.ToastType.ERROR);
          }
        }
    }
	
	/**
	 * Does nothing without an attached activity. If a timer is running, stopCountdown first resets
	 * the count to 60 and unregisters the observer, which is why the observer is registered again
	 * below.
	 */
	private void startCountdown() {
        if (getActivity() != null) {
            if (countdownTimer != null) {
                stopCountdown();
            }
            if (smsObserver == null) {
                smsObserver = new SmsObserver(new Handler());
            }
            // notifyForDescendants is true, so changes to any URI under the SMS root also reach
            // smsObserver.
            getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
            // Disabled after any stopCountdown call, which re-enables the button, so a restart
            // always leaves the button off.
            sendCodeButton.setEnabled(false);
            countdownTimer = new Timer();
            // Delay 0 and period 1000 ms: the first tick runs at once, then one tick per second.
            countdownTimer.schedule(new RegisterCountdownTimerTask(this), 0, 1000);
        }
    }
	
	/**
	 * View changes happen only while the fragment is added; the observer is unregistered whenever
	 * an activity exists, even if no timer was running.
	 */
	public final void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
			countdownSeconds = 60;
			if (this.isAdded()) {
				sendCodeButton.setText("\u91cd\u65b0\u53d1\u9001");
				sendCodeButton.setEnabled(true);
			}
		}
		if (getActivity() != null && smsObserver != null) {
			getActivity().getContentResolver().unregisterContentObserver(smsObserver);
		}
	}

	// Stops watching the SMS inbox on its first change and hands off to the result handler.
	public final class SmsObserver extends ContentObserver {
        /**
         * Keeps a reference to the enclosing page so RegisterCaptchaResultHandler can reach it
         * through this observer.
         */
        public final AccountSMSCodeRegisterDialogPage page = AccountSMSCodeRegisterDialogPage.this;

        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (getActivity() != null) {
                // Unregistering on the first change means later inbox changes do not dispatch the
                // handler again until startCountdown registers the observer anew.
                getActivity().getContentResolver().unregisterContentObserver(smsObserver);
                ResultNotifier.dispatch(getActivity(), new RegisterCaptchaResultHandler(this));
            }
        }
    }

	@Override
	public void onDetach() {
		// Cancels the timer and the observer when the fragment detaches, so neither keeps running
		// for a page that is gone.
		stopCountdown();
		super.onDetach();
	}
	
	@Override
    public void onClick(View paramView)
    {
        super.onClick(paramView);
        switch (paramView.getId())
        {
        case R.id.registerBtn:
			StatisticsTracker.getInstance().trackEvent("btn_signup", "all_all", "sj");
            submitRegistration();
			break;
		case R.id.sendCodeButton:
			// The countdown restarts before requestSmsCode validates anything, so the button is
			// disabled for 60 seconds even if validation then only shows a toast.
			startCountdown();
            requestSmsCode();
			break;
		case R.id.backButton:
			// After handleBack, a user who is still not logged in is reported as UNLOGINED with -1
			// and false.
			AccountManager.getInstance().handleBack();
			if (!AccountUtil.isLoggedIn()) {
                LoginManager.getInstance();
                LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, -1, false);
            }
			break;
        default:
            break;
        }
    }
}
