/*
 * Lets the user enter a phone number and ask for an SMS code, with an optional captcha.
 * onViewCreated fills the header from the AccountSession request, resets the captcha views to
 * hidden and wires the key listeners. It then reads the "fragment_args" parcel: mode 0 fills the
 * number and sends at once, and mode 1 parses JSON for the number and whether a captcha is needed.
 * sendSmsCode is the single send path, used by the button, the key listeners through
 * runSendSmsCode, and the auto-send.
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
import cn.brivovia.framework.BrivoViaClientApplication;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.LoginManager;
import unnamed.AccountUtil;
import unnamed.ApproveStatusTypes;
import unnamed.AccountSession;
import unnamed.LoginRequest;
import unnamed.LoginType;
import unnamed.PhoneUtils;
import unnamed.RequestDispatcher;
import unnamed.UiHelper;
import unnamed.ToastUtil;
import unnamed.StatisticsTracker;
import unnamed.Logger;
import unnamed.AccountLogger;
import unnamed.TaskRunner;
import unnamed.LoadingDialog;
import unnamed.StringUtil;
import unnamed.CaptchaGarnisher;
import unnamed.SendDialogEnterKeyListener;
import unnamed.SendDialogDoneKeyListener;
import unnamed.SendDialogShowKeyboardTask;
import unnamed.SendSmsCodeCallback;

public class AccountSMSCodeSendDialogPage extends BaseAccountDialogFragment implements View.OnClickListener {

	/**
	 * fragment_args: arg1 0 carries a phone number, arg1 1 a JSON object
	 */
	private LinearLayout captchaLayout;
    private EditText phoneEdit;
    private EditText captchaEdit;
	/**
	 * Guards the automatic send in mode 0 so a second onViewCreated on the same instance does not
	 * request another code; nothing here sets it back to false.
	 */
	private boolean autoSent = false;

	public static void runSendSmsCode(AccountSMSCodeSendDialogPage page) {
		page.sendSmsCode();
	}

	public static EditText getPhoneEdit(AccountSMSCodeSendDialogPage page) {
		return page.phoneEdit;
	}

	public static LinearLayout getCaptchaLayout(AccountSMSCodeSendDialogPage page) {
		return page.captchaLayout;
	}

	public static BrivoViaClientApplication getApplication(AccountSMSCodeSendDialogPage page) {
		return page.application;
	}

	public static BrivoViaClientApplication getApp(AccountSMSCodeSendDialogPage page) {
		return page.application;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.send_sms_dialog, container, false);
			layoutParams = contentView.getLayoutParams();
        } else if (layoutParams != null) {
			contentView.setLayoutParams(layoutParams);
		}
		StatisticsTracker.getInstance().trackEvent("btn_accountdlg", "all_all", "dl");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

	@Override
    public void onViewCreated(View decorView, Bundle savedInstanceState)
    {
        super.onViewCreated(decorView, savedInstanceState);
        // The header text and the back button listener are set only when the session holds a
        // request.
        if (AccountSession.hasRequest()) {
            LoginRequest localLoginRequest = AccountSession.getRequest();
            if (localLoginRequest != null) {
                ((TextView)findView(R.id.headTextView)).setText(localLoginRequest.getTitle());
                ((TextView)findView(R.id.smsTipText)).setText(localLoginRequest.tip);
                findView(R.id.backButton).setOnClickListener(this);
            }
        }

		findView(R.id.sendSms).setOnClickListener(this);
        ((AccountBottomLayout)findView(R.id.accountBottomLayout)).setup(1, 2, true);
        captchaLayout = ((LinearLayout)findView(R.id.captchaLayout));
        captchaLayout.setVisibility(View.GONE);
		// These two views go back to visible on every view setup, because the captcha branch below
		// may hide them.
		findView(R.id.smsTipText).setVisibility(View.VISIBLE);
		findView(R.id.captchaImage).setVisibility(View.VISIBLE);
		((Button)findView(R.id.sendSms)).setText(R.string.send_sms_code);
        phoneEdit = ((EditText)findView(R.id.phoneEdit));
        captchaEdit = ((EditText)findView(R.id.accountdlglogin_captchaedittext));
        // Enter on the phone field and done on the captcha field go to listener classes that can
        // call runSendSmsCode.
        phoneEdit.setOnKeyListener(new SendDialogEnterKeyListener(this));
        captchaEdit.setOnKeyListener(new SendDialogDoneKeyListener(this));
		TaskRunner.runOnUiThread(new SendDialogShowKeyboardTask(this));

		Bundle bundle = getBundleArguments();
		if (bundle != null && bundle.containsKey("fragment_args")) {
			FragmentArgs args = (FragmentArgs)bundle.getParcelable("fragment_args");

			// sendSmsCode reads the number back from phoneEdit, so it must run after setText;
			// autoSent keeps this to one send per instance.
			if ((args != null) && (args.arg1 == 0)) {
				phoneEdit.setText(args.data);
				if (!autoSent) {
					autoSent = true;
					sendSmsCode();
				}
			} else if ((args != null) && (args.arg1 == 1)) {
				try {
					JSONObject localJSONObject = new JSONObject(args.data);
					AccountLogger.debug("AccountSMSCodeSendPage", "onShown", localJSONObject.toString());
					// org.json's optString gives "" and optBoolean gives false when a key is
					// missing, so a bare JSON object fills an empty number and leaves the captcha
					// hidden.
					String phoneNum = localJSONObject.optString("phonenum");
					boolean isCaptchaed = localJSONObject.optBoolean("isNeedCaptcha");
					phoneEdit.setText(phoneNum);
					if (isCaptchaed) {
						captchaLayout.setVisibility(View.VISIBLE);
						findView(R.id.smsTipText).setVisibility(View.GONE);
						findView(R.id.captchaImage).setVisibility(View.GONE);
						// Loads a captcha for this number into captchaLayout; with the layout now
						// visible, sendSmsCode requires a captcha entry.
						new CaptchaGarnisher(captchaLayout, phoneNum, LoginType.SendSmsCode).refreshCaptcha(phoneNum);
					}
				}
				catch (JSONException localJSONException) {
					// A parse failure is only logged, which leaves the phone field and the captcha
					// views as they were set above.
					Logger.logException();
				}
			}
		}
		// Focus moves to the phone field last, after any automatic send.
		phoneEdit.setFocusable(true);
		phoneEdit.setFocusableInTouchMode(true);
		phoneEdit.requestFocus();
    }

	@Override
    public void onClick(View paramView)
    {
        super.onClick(paramView);
        switch (paramView.getId())
        {
        // Case order does not matter in a Java switch, so any view id other than the two below
        // simply returns.
        default:
            return;
        case R.id.backButton:
			AccountManager.getInstance().handleBack();
			if (!AccountUtil.isLoggedIn()) {
                LoginManager.getInstance();
                LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, -1, false);
            }
			break;
        case R.id.sendSms:
			sendSmsCode();
            break;
        }
    }

	/**
	 * Takes the number from phoneEdit, unlike the register page. The captcha is checked first,
	 * then the number, and the first failure shows an error toast without sending.
	 */
	private void sendSmsCode() {
		String phoneNum = phoneEdit.getText().toString();
        String captchaCode;
        if (captchaEdit== null) {
            captchaCode = "";
        }
        else {
            captchaCode = captchaEdit.getText().toString();
		}
		if ((captchaLayout.isShown()) && (StringUtil.isEmpty(captchaCode))) {
			ToastUtil.show("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801\uff01", ToastUtil.ToastType.ERROR);
        } else if (PhoneUtils.isValidPhone(phoneNum)) {
            LoadingDialog loadDialog = UiHelper.createLoadingDialog(getActivity(), "\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u9a8c\u8bc1\u7801");
			RequestDispatcher.sendNamedRequest(phoneNum, captchaCode, new SendSmsCodeCallback(this, loadDialog, phoneNum));
        } else {
			ToastUtil.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801", ToastUtil.ToastType.ERROR);
		}
	}
}
