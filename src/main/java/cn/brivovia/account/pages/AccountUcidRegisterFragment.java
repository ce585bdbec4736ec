/*
 * Runs the UC-number registration page. onCreateView inflates the layout once and logs a stat, and
 * onViewCreated wires the title bar, the register button, the password Enter key and the hidden
 * captcha row, then schedules RegisterCheckTask. register checks the password and the captcha and
 * sends a GameQuery; RegisterCallback receives the result along with the loading dialog and the
 * password. The static accessors let those helper classes reach the private fields and register.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.uilib.generic.SubToolBar;

import unnamed.GameQuery;
import unnamed.LoadingDialog;
import unnamed.RegisterBackClickListener;
import unnamed.RegisterCallback;
import unnamed.RegisterCheckTask;
import unnamed.RegisterEnterKeyListener;
import unnamed.RequestDispatcher;
import unnamed.StatisticsTracker;
import unnamed.StringUtil;
import unnamed.TaskRunner;
import unnamed.ToastUtil3;
import unnamed.UiHelper;

public class AccountUcidRegisterFragment extends BaseAccountFragment implements View.OnClickListener {
	private SubToolBar toolBar;

	private EditText passwordEdit = null;

	/**
	 * Lets helper classes such as the Enter-key listener trigger the private register.
	 */
	public static void performRegister(AccountUcidRegisterFragment fragment) {
		fragment.register();
	}

	public static EditText getPasswordEdit(AccountUcidRegisterFragment fragment) {
		return fragment.passwordEdit;
	}

	public static BrivoViaClientApplication getApplication(AccountUcidRegisterFragment fragment) {
		return fragment.application;
	}

	public static LinearLayout getCaptchaLayout(AccountUcidRegisterFragment fragment) {
		return fragment.captchaLayout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// contentView is kept between calls, so the layout is inflated only once.
		if(contentView == null) {
			contentView = inflater.inflate(R.layout.account_page_ucid_register, container, false);
		}

		// The registration stat is logged on every onCreateView call.
		StatisticsTracker.getInstance().statWithArg("btn_accountdlg", "all_all", "zc");

		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Unlike the inflation, this wiring runs on each onViewCreated call and reassigns the
		// listeners and view fields.
		super.onViewCreated(view, savedInstanceState);
		
		View topBar = findViewInContent(R.id.top_bar);
		toolBar = (SubToolBar)topBar;
		toolBar.setTitle("注册UC号");
		toolBar.listener = new RegisterBackClickListener(this);
		
		findViewInContent(R.id.register_button).setOnClickListener(this);
		passwordEdit = (EditText)findViewInContent(R.id.register_password_edit);
		passwordEdit.setOnKeyListener(new RegisterEnterKeyListener(this));
		
		captchaLayout = (LinearLayout)findViewInContent(R.id.captcha_layout);
		// The captcha row starts hidden, so register skips the captcha check until the row is
		// shown.
		captchaLayout.setVisibility(View.GONE);
		captchaEdit = (EditText)findViewInContent(R.id.captcha_Edit);

		// Posted only after captchaLayout and captchaEdit are assigned, since the task can read
		// them through the accessors.
		TaskRunner.runOnUiThread(new RegisterCheckTask(this));

		AccountBottomLayout bottomLayout = (AccountBottomLayout)findViewInContent(R.id.account_bottom_layout);
		bottomLayout.setup(2,
				1,
				false);
	}
	
	
	private LinearLayout captchaLayout;
	private EditText captchaEdit;
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.register_button:
				// The stat is logged before validation, so taps that fail the password or captcha
				// checks are still counted.
				StatisticsTracker.getInstance().statWithArg("btn_signup", "all_all", "zh");
				register();
				break;
		}
	}
	
	private void register() {
		String password = passwordEdit.getText().toString();
		String captcha = captchaEdit.getText().toString();

		// Both an empty password and one rejected by isValidPassword show the same length-rule
		// toast and stop.
		if (StringUtil.isEmpty(password) || !UiHelper.isValidPassword(password)) {
			ToastUtil3.showWithIcon("密码要求6~20位之间", R.drawable.account_toast_icon_error);
			return;
		}
		// 检测是否需要验证码
		if (captchaEdit.isShown() && captcha.length() == 0) {
			ToastUtil3.showWithIcon("请输入验证码", R.drawable.account_toast_icon_error);
			return;
		}
		
		LoadingDialog dialog = UiHelper.createLoadingDialog(getActivity(), "正在轻松注册...");
		
		// The password is also handed to the callback, so it is available once the request
		// finishes.
		RegisterCallback listener = new RegisterCallback(this, dialog, password);
		GameQuery regPhoneUcid = new GameQuery();
		regPhoneUcid.password = password;
		regPhoneUcid.captcha = captcha;
		RequestDispatcher.sendGameQuery(regPhoneUcid, listener);
		
		
	}
	
}
