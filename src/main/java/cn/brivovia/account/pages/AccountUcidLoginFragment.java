/*
 * Runs the UC-number login page. onCreateView inflates and wires the layout once, then fills the
 * username and password from a preset ucid or from the first saved account. login reads the
 * fields, validates them, picks the stored or typed password and sends a GameRequest whose result
 * goes to UcidLoginCallback along with a loading dialog. useStoredAccount is the shared switch:
 * setPassword uses it to decide which password field to write, and login uses it to decide which
 * one to send. The static accessors let the listener, task and callback classes built with this
 * fragment reach its private state.
 */
package cn.brivovia.account.pages;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.account.pages.view.ContextMenuDetectEditText;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountIndex;
import unnamed.AccountListAdapter;
import unnamed.LoginManager;
import unnamed.AccountSession;
import unnamed.AccountSessionManager;
import unnamed.AccountStore;
import unnamed.AccountGlobals;
import unnamed.ConfirmDialog;
import unnamed.GameRequest;
import unnamed.IndexedItem;
import unnamed.LoadingDialog;
import unnamed.RequestDispatcher;
import unnamed.StatisticsTracker;
import unnamed.StringUtil;
import unnamed.TaskRunner;
import unnamed.ToastUtil;
import unnamed.UcidAccountListCallback;
import unnamed.UcidEmptyInputCheckTask;
import unnamed.UcidEnterKeyListener;
import unnamed.UcidKeyListener;
import unnamed.UcidLoginBackClickListener;
import unnamed.UcidLoginCallback;
import unnamed.UcidPasteCutClearListener;
import unnamed.UcidPasteCutResetListener;
import unnamed.UcidPhoneTextWatcher;
import unnamed.UcidSetTextTask;
import unnamed.UcidSetTextWithWatcherTask;
import unnamed.UcidTextWatcher;
import unnamed.UiHelper;

/**
 * Suppresses the lint hint for HashMap with Integer keys, which the account-list rows use under
 * keys 1, 2 and 3.
 */
@SuppressLint("UseSparseArrays")
public class AccountUcidLoginFragment extends BaseAccountFragment implements View.OnClickListener {
	private SubToolBar toolBar;
	private ContextMenuDetectEditText usernameEdit;
	private ContextMenuDetectEditText passwordEdit;
	private LinearLayout captchaLayout;
	private EditText captchaEdit;

	/**
	 * onClick uses this flag to track whether the saved-account dropdown is expanded, not the
	 * password field. It starts false (collapsed) and flips on each tap of the list icon.
	 */
	private boolean passwordVisible = false;

	/**
	 * Starts as the last logged-in ucid and is overwritten with the typed username each time the
	 * dropdown opens. The row whose id equals it gets key 3 set to true.
	 */
	private String lastUsername = "";

	private ListView accountList = null;
	private AccountListAdapter accountAdapter = null;

	/**
	 * Both watchers are created once in onCreateView and attached to the edits; this one is also
	 * reachable through getPasswordWatcher.
	 */
	private TextWatcher passwordWatcher;
	private TextWatcher usernameWatcher;

	/**
	 * When true, login sends storedPassword with useStoredPassword=1 and skips the password
	 * checks. setPassword writes storedPassword or inputPassword based on this flag, so it must be
	 * set before setPassword is called, as onCreateView does.
	 */
	public boolean useStoredAccount = true; // 是否使用已有的帐号进行登录
	// 保存的帐号密码
	private String username = "";
	private String storedPassword = "";
	/**
	 * Holds the typed password: login refreshes it from passwordEdit, and setPassword writes it
	 * while useStoredAccount is false.
	 */
	private String inputPassword = "";
	
	/**
	 * Set to true when a current session exists at the time the view is first built.
	 */
	private boolean hasUcAccount = false;	//是否已经有UC帐号
	
	public AccountUcidLoginFragment() {

	}

	/**
	 * Stored and read only through the static setLoginHelper and getLoginHelper accessors.
	 */
	private ConfirmDialog loginHelper;

	/**
	 * Passed unchanged to every AccountListAdapter built when the dropdown opens.
	 */
	private static final int[] itemModes = {
		0,
		1
	};

	/**
	 * This accessor, like the other static ones, gives helper classes constructed with this
	 * fragment access to its private fields and methods.
	 */
	public static ContextMenuDetectEditText getUsernameEdit(AccountUcidLoginFragment fragment) {
		return fragment.usernameEdit;
	}

	/**
	 * Like the other static setters here, it returns the value it assigned.
	 */
	public static ConfirmDialog setLoginHelper(AccountUcidLoginFragment fragment, ConfirmDialog dialog) {
		fragment.loginHelper = dialog;
		return dialog;
	}

	public static String setInputPassword(AccountUcidLoginFragment fragment, String pass) {
		fragment.inputPassword = pass;
		return pass;
	}

	// 删除列表中指定位置的帐号，并刷新列表
	public static void removeAccount(AccountUcidLoginFragment fragment, ArrayList userList, int position, List userIds) {
		// Each row map stores the ucid under key 1. The same position indexes userIds, so both
		// lists must stay aligned.
		String ucid = ((HashMap) userList.get(position)).get(1).toString();
		AccountIndex accountIndex = AccountStore.getAccountIndex();
		IndexedItem item = new IndexedItem();
		item.id = ucid;
		// The index delete and the credential-store remove both run every time, because the delete
		// comes first and remove sits on the left of the ||. The row leaves the list only if
		// either one reports a change.
		int deleted = accountIndex.delete(item);
		if (AccountStore.getCredentialStore().remove(ucid) || deleted > 0) {
			userList.remove(position);
			// Removing the same position from userIds keeps its positions matched to userList. The
			// adapter is then given the shortened list and redrawn.
			String removedId = ((IndexedItem) userIds.remove(position)).id;
			fragment.accountAdapter.data = userList;
			fragment.accountAdapter.notifyDataSetChanged();
			if (userList.size() > 0) {
				userList.size();
			}
			AccountGlobals.presetUcid.equals(removedId);
		}
	}

	public static boolean setPasswordVisible(AccountUcidLoginFragment fragment, boolean visible) {
		fragment.passwordVisible = visible;
		return visible;
	}

	public static ContextMenuDetectEditText getPasswordEdit(AccountUcidLoginFragment fragment) {
		return fragment.passwordEdit;
	}

	public static boolean isUseStoredAccount(AccountUcidLoginFragment fragment) {
		return fragment.useStoredAccount;
	}

	/**
	 * Runs the same login as doLogin; both exist so helper classes can trigger the private login.
	 */
	public static void performLogin(AccountUcidLoginFragment fragment) {
		fragment.login();
	}

	public static LinearLayout getCaptchaLayout(AccountUcidLoginFragment fragment) {
		return fragment.captchaLayout;
	}

	/**
	 * Schedules the delayed empty-input check, the same as onLoginFailed does.
	 */
	public static void requestShowKeyboard(AccountUcidLoginFragment fragment) {
		fragment.showKeyboardDelayed();
	}

	public static ConfirmDialog getLoginHelper(AccountUcidLoginFragment fragment) {
		return fragment.loginHelper;
	}

	/**
	 * getApplication, getAppInstance and getAppContext all return the same application field.
	 */
	public static BrivoViaClientApplication getApplication(AccountUcidLoginFragment fragment) {
		return fragment.application;
	}

	public static boolean isPasswordVisible(AccountUcidLoginFragment fragment) {
		return fragment.passwordVisible;
	}

	public static ListView getAccountList(AccountUcidLoginFragment fragment) {
		return fragment.accountList;
	}

	public static BrivoViaClientApplication getAppInstance(AccountUcidLoginFragment fragment) {
		return fragment.application;
	}

	public static void doLogin(AccountUcidLoginFragment fragment) {
		fragment.login();
	}

	public static BrivoViaClientApplication getAppContext(AccountUcidLoginFragment fragment) {
		return fragment.application;
	}

	public static void onLoginFailed(AccountUcidLoginFragment fragment) {
		fragment.showKeyboardDelayed();
	}

	public static TextWatcher getPasswordWatcher(AccountUcidLoginFragment fragment) {
		return fragment.passwordWatcher;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// contentView persists across calls, so the inflation and all the wiring below run only
		// the first time. Later calls only log the stat and defer to super.
		if(contentView == null) {
			contentView = inflater.inflate(R.layout.account_page_ucid_login, container, false);
			
			// 顶部栏
			View topBar = findViewInContent(R.id.top_bar);
			toolBar = (SubToolBar)topBar;
			// With a current session, the title shows that session's display name; otherwise it
			// shows a fixed UC-number login title.
			AccountSession accountSession = AccountSessionManager.getCurrentSession();
			if(accountSession != null) {
				toolBar.setTitle(accountSession.getDisplayName());
				hasUcAccount = true;
			} else {
				toolBar.setTitle("UC号登录");
			}
			toolBar.listener = new UcidLoginBackClickListener(this);

			View serviceLayout = findViewInContent(R.id.service_layout);
			serviceLayout.setVisibility(View.GONE);

			lastUsername = AccountGlobals.lastLoginUcid;

			accountList = (ListView)findViewInContent(R.id.user_account_list);
			usernameEdit = (ContextMenuDetectEditText)findViewInContent(R.id.username_edit);
			passwordEdit = (ContextMenuDetectEditText)findViewInContent(R.id.password_edit);
			captchaLayout = (LinearLayout)findViewInContent(R.id.captcha_layout);
			// The captcha row starts hidden; login demands a captcha only while this row is shown.
			captchaLayout.setVisibility(View.GONE);
			captchaEdit = (EditText)findViewInContent(R.id.captcha_Edit);

			findViewInContent(R.id.username_list_image).setOnClickListener(this);
			findViewInContent(R.id.forget_passwd_layout).setOnClickListener(this);
			findViewInContent(R.id.login_button).setOnClickListener(this);
			findViewInContent(R.id.clear_password).setOnClickListener(this);
			
			AccountBottomLayout bottomLayout = (AccountBottomLayout)findViewInContent(R.id.account_bottom_layout);
			bottomLayout.setup(1,
					1,
					false);

			passwordWatcher = new UcidPhoneTextWatcher(this);
			usernameWatcher = new UcidTextWatcher(this);
			
			// The saved-account list fetched here also decides, further down, whether the dropdown
			// icon is shown and how it is sized.
			ArrayList<IndexedItem> items = AccountStore.getAccountIndex().query(null, "");
			// A preset ucid wins over saved accounts. It fills the username and clears the typed
			// password, and useStoredAccount is set to false first so that setPassword writes
			// inputPassword.
			if (StringUtil.isNotEmpty(AccountGlobals.presetUcid)) {
				setUsername(AccountGlobals.presetUcid);
				useStoredAccount = false;
				setPassword("");
			} else {
				if (items.size() > 0) {
					
					// The first saved entry's name is passed to setPassword as its saved password.
					// A non-empty name switches to stored-password login, and the flag is set
					// before setPassword so the value lands in storedPassword.
					IndexedItem item = items.get(0);
					if (item != null) {
						// 有保存的密码时直接使用已保存的帐号登录
						if (TextUtils.isEmpty(item.name)) {
							useStoredAccount = false;
						} else {
							useStoredAccount = true;
						}

						// 填入第一条保存的帐号信息
						setUsername(item.id);
						setPassword(item.name);
					}
				} else {
					// 初始状态置空
					useStoredAccount = false;
					
					setUsername("");
					setPassword("");
				}
			}

			ImageView iconList = (ImageView)findViewInContent(R.id.username_list_image);
			// The icon is shown only with more than one saved account. With exactly two, its
			// height is cut to two thirds in integer math, for example 60 becomes 60*2/3 = 40 and
			// 50 becomes 33.
			if (items.size() > 1) {
				// 两个帐号时缩小图标高度
				if (items.size() == 2) {
					ViewGroup.LayoutParams vpl = iconList.getLayoutParams();
					vpl.height = vpl.height * 2 / 3;
					iconList.setLayoutParams(vpl);
				}
				iconList.setVisibility(View.VISIBLE);
			} else {
				iconList.setVisibility(View.GONE);
			}
			
			usernameEdit.addTextChangedListener(usernameWatcher);
			passwordEdit.addTextChangedListener(passwordWatcher);

			passwordEdit.setOnKeyListener(new UcidKeyListener(this));
			captchaEdit.setOnKeyListener(new UcidEnterKeyListener(this));
			
			ContextMenuDetectEditText username = usernameEdit;
			// Paste and cut on each edit are routed to its own listener: a clear-style one for the
			// username and a reset-style one for the password.
			username.clipboardListener = new UcidPasteCutClearListener(this);
			ContextMenuDetectEditText password = passwordEdit;
			password.clipboardListener = new UcidPasteCutResetListener(this);
			
		}

		// This stat is logged on every onCreateView call, including the ones that reuse the
		// existing contentView.
		StatisticsTracker.getInstance().statWithArg("btn_accountdlg", "all_all", "dl");

		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The empty-input check is rescheduled every time the fragment starts.
		showKeyboardDelayed();
	}
	
	/**
	 * Posts UcidEmptyInputCheckTask after 500 ms. It is also reached through requestShowKeyboard
	 * and onLoginFailed.
	 */
	private void showKeyboardDelayed() {
		// 延时检查输入框
		TaskRunner.postDelayed(500L, new UcidEmptyInputCheckTask(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登录
		case R.id.login_button:
			login();
			break;
		case R.id.forget_passwd_layout:
			// Hides the keyboard, passes the find-password title as FragmentArgs.data under the
			// key "fragment_args", and opens ChangePasswordFragment.
			UiHelper.hideKeyboard(getActivity().getCurrentFocus());
			Bundle resetBundle = new Bundle();
			FragmentArgs args = new FragmentArgs();
			args.data = application.getResources().getString(R.string.account_find_password);
			resetBundle.putParcelable("fragment_args", args);
			FrameworkFacade.getInstance().getEnvironment().startFragment(ChangePasswordFragment.class.getName(),
					resetBundle);
			break;
		case R.id.username_list_image:
			// 切换帐号列表显示状态与图标
			ImageView iconList = (ImageView)v;
			// If the dropdown is open, this collapses it. Otherwise it opens the dropdown and
			// rebuilds its rows from the store, so deletions and new saves appear.
			if (passwordVisible) {
				// 收起帐号列表
				iconList.setImageDrawable(application.getResources().getDrawable(R.drawable.account_arrow_down));
				accountList.setVisibility(View.GONE);
			} else {
				iconList.setImageDrawable(application.getResources().getDrawable(R.drawable.account_arrow_up));
				// 显示帐号列表
				accountList.setVisibility(View.VISIBLE);

				// The current text is captured so that the row matching what the user has typed
				// can be marked.
				lastUsername = usernameEdit.getText().toString();
				AccountIndex accountIndex = AccountStore.getAccountIndex();
				ArrayList<IndexedItem> items = accountIndex.query(null, "");
				// 每次对列表进行刷新时，都重新设置适配器
				ArrayList<HashMap<Integer, Object>> userList = new ArrayList<HashMap<Integer, Object>>();
				List<IndexedItem> mUserIds = new ArrayList<IndexedItem>();
				for (IndexedItem item : items) {
					HashMap<Integer, Object> data = new HashMap<Integer, Object>();
					IndexedItem userId = item;
					final String uids = userId.id;
					// Ids that are empty or contain "#" are skipped, and only kept items go into
					// mUserIds, so positions match userList. For example, items a, "", b#c, d give
					// rows a and d at positions 0 and 1.
					if (!StringUtil.isNotEmpty(uids))
						continue;
					if (uids.contains("#"))
						continue;
					mUserIds.add(userId);
					// Each row holds the id under key 1, the tag under key 2 and the match flag
					// under key 3.
					data.put(1, userId.id);
					data.put(2, userId.tag);
					// 标记当前输入的帐号
					if (lastUsername != null && lastUsername.equals(uids)) {
						data.put(3, true);
					} else {
						data.put(3, false);
					}
					userList.add(data);
				}
				// A fresh adapter is built on every open. Its callback gets these same lists and
				// the icon, so removeAccount can edit them in place.
				accountAdapter = new AccountListAdapter(getActivity(), itemModes, userList, new UcidAccountListCallback(
						this, userList, mUserIds, iconList));
				accountList.setAdapter(accountAdapter);
			}
			// The flag is flipped after either branch, so it always mirrors the dropdown state set
			// just above.
			passwordVisible = !passwordVisible;
			break;
		case R.id.clear_password:
			// 收起帐号列表
			if (passwordVisible) {
				((ImageView)findViewInContent(R.id.username_list_image)).setImageDrawable(
						application.getResources().getDrawable(R.drawable.account_arrow_down));
				accountList.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	private void login() {
		// The sign-in stat is logged only while the captcha row is hidden and no user is logged
		// in.
		if (!captchaLayout.isShown()) {
			if (!LoginManager.getInstance().isLoggedIn()) {
				StatisticsTracker.getInstance().stat("btn_signin", "all_all");
			}
		}
		username = usernameEdit.getText().toString().trim();
		inputPassword = passwordEdit.getText().toString();
		// In stored mode the saved password is sent, and whatever is in the password box is
		// ignored.
		String password = useStoredAccount ? storedPassword : inputPassword;
		boolean passed = true;
		// 验证输入
		do {
			if (StringUtil.isEmpty(username)) {
				ToastUtil.show("请输入用户名", ToastUtil.ToastType.ERROR);
				passed = false;
				break;
			}
			if (username.contains(" ")) {
				ToastUtil.show("用户名不能包含空格", ToastUtil.ToastType.ERROR);
				passed = false;
				break;
			}
		} while (false);
		// Password checks run only for a typed password; a stored one is sent without checking.
		if (passed && !useStoredAccount) {
			do {
				if (StringUtil.isEmpty(password)) {
					ToastUtil.show("请输入密码", ToastUtil.ToastType.ERROR);
					passed = false;
					break;
				}
				if (!UiHelper.isValidPassword(password)) {
					ToastUtil.show("密码要求6~20位之间", ToastUtil.ToastType.ERROR);
					passed = false;
					break;
				}
			} while (false);
		}

		if (!passed) {
			return;
		}
		// A null captchaEdit is treated as an empty captcha.
		String captcha = captchaEdit == null ? "" : captchaEdit.getText().toString();
		// 检测是否需要验证码
		if (captchaLayout.isShown() && StringUtil.isEmpty(captcha)) {
			ToastUtil.show("请输入验证码！", ToastUtil.ToastType.ERROR);
			return;
		}

		// The request saves both the account and the password. Its useStoredPassword field mirrors
		// the mode, 1 for stored and 0 for typed.
		GameRequest regUcid = new GameRequest();
		regUcid.account = username;
		regUcid.accountType = 0;
		regUcid.password = password;
		regUcid.savePassword = true;
		regUcid.saveAccount = true;
		regUcid.captcha = captcha;
		regUcid.useStoredPassword = useStoredAccount ? 1 : 0;
		regUcid.clientType = 1;

		LoadingDialog dialog = UiHelper.createLoadingDialog(getActivity(), "正在轻松登录...");
		UcidLoginCallback listener = new UcidLoginCallback(this, dialog);
		RequestDispatcher.sendGameRequest(regUcid, listener);

	}
	
	/**
	 * The field updates at once, while the edit text is set through UcidSetTextTask on the UI
	 * thread.
	 */
	public final void setUsername(String name) {
		username = name;
		TaskRunner.runOnUiThread(new UcidSetTextTask(this, name));
	}
	/**
	 * This targets storedPassword or inputPassword depending on useStoredAccount, so callers must
	 * set that flag first.
	 */
	public final void setPassword(String pass) {
		if(useStoredAccount) {
			storedPassword = pass;
		} else {
			inputPassword = pass;
		}
		TaskRunner.runOnUiThread(new UcidSetTextWithWatcherTask(this, pass));
	}
	
}
