/*
 * Runs the page shown after registration. onViewCreated parses a JSON string from the
 * "fragment_args" FragmentArgs and displays the ucid and password it carries. Tapping auto-login
 * sends a GameRequest with those values and afterRegister=1, and RegisterSuccCallback receives the
 * result along with a loading dialog. The protocol row opens AccountLicenceFragment. Back presses
 * finish the current activity once disableBack has cleared backEnabled.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.library.uilib.generic.SubToolBar;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GameRequest;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.RegisterSuccBackClickListener;
import unnamed.RegisterSuccCallback;
import unnamed.RequestDispatcher;
import unnamed.UiHelper;

public class AccountUcidRegisterSuccFragment extends BaseAccountFragment implements View.OnClickListener {

	private SubToolBar toolBar;

	/**
	 * ucid and password are both filled from the JSON arguments and used by the auto-login
	 * request.
	 */
	private String ucid;
	private String password;

	/**
	 * Clears backEnabled so later back presses finish the whole activity instead of popping this
	 * page; it always returns false.
	 */
	public static boolean disableBack(AccountUcidRegisterSuccFragment fragment) {
		fragment.backEnabled = false;
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(contentView == null) {
			contentView = inflater.inflate(R.layout.account_page_ucid_register_succ, container, false);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// 顶部栏
		View topBar = findViewInContent(R.id.top_bar);
		toolBar = (SubToolBar)topBar;
		toolBar.setTitle("注册成功");
		toolBar.listener = new RegisterSuccBackClickListener(this);
		
		findViewInContent(R.id.auto_login_button).setOnClickListener(this);
		findViewInContent(R.id.protocol_layout).setOnClickListener(this);

		Bundle bundle = this.getBundleArguments();
		if (bundle != null && bundle.containsKey("fragment_args")) {
			FragmentArgs args = (FragmentArgs) bundle.getParcelable("fragment_args");
			try {
				// getString throws if a key is missing, and the exception is logged. For
				// {"ucid":"x"}, ucid becomes "x" while password stays null, no text is set, and
				// auto-login does nothing.
				JSONObject jData = new JSONObject(args.data);
				ucid = jData.getString("ucid");
				password = jData.getString("password");
				EditText usernameEdit = (EditText)findViewInContent(R.id.ucid_text);
				EditText passwordEdit = (EditText)findViewInContent(R.id.password_text);
				usernameEdit.setText(ucid);
				passwordEdit.setText(password);
			} catch (JSONException e1) {
				Logger.logError();
			}
		}
	}
	
	/**
	 * Starts true, so back behaves normally until disableBack is called.
	 */
	private boolean backEnabled = true;
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.auto_login_button:
				// The request is sent only when both values are non-empty; otherwise the tap is
				// ignored.
				if(!TextUtils.isEmpty(ucid) && !TextUtils.isEmpty(password)) {
					LoadingDialog dialog = UiHelper.createLoadingDialog(getActivity(), "正在轻松登录...");
					RegisterSuccCallback listener = new RegisterSuccCallback(this, dialog);
					GameRequest loginUcid = new GameRequest();
					loginUcid.account = ucid;
					loginUcid.accountType = 0;
					loginUcid.password = password;
					loginUcid.savePassword = true;
					loginUcid.saveAccount = true;
					// There is no captcha and useStoredPassword is 0, because the password sent is
					// the one just returned by registration.
					loginUcid.captcha = null;
					loginUcid.useStoredPassword = 0;
					loginUcid.clientType = 1;	
					loginUcid.afterRegister = 1;
					RequestDispatcher.sendGameRequest(loginUcid, listener);
				}
				break;
			case R.id.protocol_layout:
				startFragment(AccountLicenceFragment.class);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// While enabled, back uses the default handling; otherwise the current activity is
		// finished outright.
		if(backEnabled) {
			super.onBackPressed();
		} else {
			getEnvironment().getCurrentActivity().finish();
		}
	}

}
