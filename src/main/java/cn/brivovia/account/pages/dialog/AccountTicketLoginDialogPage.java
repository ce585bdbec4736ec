/*
 * Signs a user in by phone number with a ticket kept in AccountStore, or sends them to the SMS
 * code page. The account field is filled from AccountGlobals.pendingAccount, which is then
 * cleared, or else from the first saved account. The dropdown arrow appears when there is more
 * than one saved account. Clicking the arrow builds list rows from the saved accounts and toggles
 * the list, with the static dropdownOpen flag tracking it. submitLogin sends a ticket GameRequest
 * when a ticket exists; otherwise, unless the disableSmsCode flag is set, it opens
 * AccountSMSCodeSendDialogPage in mode 0, which fills the number and sends the code.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountManager;
import unnamed.LoginManager;
import unnamed.AccountUtil;
import unnamed.ApproveStatusTypes;
import unnamed.AccountSession;
import unnamed.LoginRequest;
import unnamed.FeatureSwitch;
import unnamed.PhoneUtils;
import unnamed.RequestDispatcher;
import unnamed.UiHelper;
import unnamed.ToastUtil;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;
import unnamed.ConfirmDialog;
import unnamed.LoadingDialog;
import unnamed.AccountStore;
import unnamed.AccountDao;
import unnamed.AccountInfo;
import unnamed.AccountGlobals;
import unnamed.StringUtil;
import unnamed.GameRequest;
import unnamed.AccountListAdapter;
import unnamed.TicketDialogLoginEnterKeyListener;
import unnamed.TicketLoginEnterKeyNoConsumeListener;
import unnamed.TicketLoginEnterKeyConsumeListener;
import unnamed.TicketLoginClearPhoneTask;
import unnamed.TicketLoginCallback;
import unnamed.TicketDialogAccountListCallback;
import unnamed.TicketLoginViewToggleTask;

public class AccountTicketLoginDialogPage extends BaseAccountDialogFragment
  implements View.OnClickListener
{
  /**
   * Assigned only through setLoginHelper.
   */
  private ConfirmDialog loginHelper;
  private LinearLayout captchaLayout;
  private EditText captchaEdit;
  private ImageView dropdownArrow = null;
  private ListView accountList = null;

  /**
   * The account text when the list was last built; the matching row gets true under key 3.
   */
  private String selectedAccount = "";

  private EditText accountEdit = null;

  /**
   * Zero means the list height has not been shrunk since the content view was last inflated.
   */
  private int listHeight = 0;
  private AccountListAdapter accountAdapter = null;

  /**
   * Cached saved accounts, loaded in onViewCreated unless a pending account is used, or on the
   * first dropdown open; clearSavedAccounts sets it to null so the next open reloads.
   */
  private ArrayList<AccountInfo> savedAccounts = null;

  private static final int[] viewTypes = { 0, 1 };

  /**
   * Static, so one flag is shared by every instance of this page and keeps its value when the page
   * is rebuilt.
   */
  private static boolean dropdownOpen = false;

  public static ConfirmDialog setLoginHelper(AccountTicketLoginDialogPage page, ConfirmDialog dialog) {
	  page.loginHelper = dialog;
	  return dialog;
  }

  public static void runSubmitLogin(AccountTicketLoginDialogPage page) {
	  page.submitLogin();
  }

  /**
   * Reads the account from key 1 of the row and deletes it through the DAO. Only when the DAO
   * reports more than zero rows are the list row and the AccountInfo at the same position removed,
   * so both lists must line up index for index, as onClick builds them.
   */
  public static void removeAccountAt(AccountTicketLoginDialogPage page, ArrayList listData, int position, List accounts) {
	  String account = ((HashMap) listData.get(position)).get(1).toString();
	  AccountDao dao = AccountStore.getDao();
	  AccountInfo info = new AccountInfo();
	  info.account = account;
	  if (dao.deleteAccount(info) > 0) {
		  listData.remove(position);
		  String removedAccount = ((AccountInfo) accounts.remove(position)).account;
		  // The adapter gets the shortened list and is told to redraw.
		  page.accountAdapter.data = listData;
		  page.accountAdapter.notifyDataSetChanged();
		  if (listData.size() > 0) {
			  listData.size();
		  }
		  AccountGlobals.pendingAccount.equals(removedAccount);
	  }
  }

  public static void postViewToggle(AccountTicketLoginDialogPage page, boolean z) {
	  TaskRunner.runOnUiThread(new TicketLoginViewToggleTask(page, z));
  }

  public static boolean isDropdownOpen() {
	  return dropdownOpen;
  }

  public static boolean setDropdownOpen(boolean open) {
	  dropdownOpen = open;
	  return open;
  }

  public static EditText getAccountEdit(AccountTicketLoginDialogPage page) {
	  return page.accountEdit;
  }

  public static LinearLayout getCaptchaLayout(AccountTicketLoginDialogPage page) {
	  return page.captchaLayout;
  }

  public static EditText getCaptchaEdit(AccountTicketLoginDialogPage page) {
	  return page.captchaEdit;
  }

  public static ConfirmDialog getLoginHelper(AccountTicketLoginDialogPage page) {
	  return page.loginHelper;
  }

  public static BrivoViaClientApplication getApplication(AccountTicketLoginDialogPage page) {
	  return page.application;
  }

  public static ListView getAccountList(AccountTicketLoginDialogPage page) {
	  return page.accountList;
  }

  public static ArrayList clearSavedAccounts(AccountTicketLoginDialogPage page) {
	  page.savedAccounts = null;
	  return null;
  }

  public static BrivoViaClientApplication getApp(AccountTicketLoginDialogPage page) {
	  return page.application;
  }

  public static ImageView getDropdownArrow(AccountTicketLoginDialogPage page) {
	  return page.dropdownArrow;
  }

  public static BrivoViaClientApplication getAppInstance(AccountTicketLoginDialogPage page) {
	  return page.application;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
		  Bundle savedInstanceState) {
	  if (contentView == null) {
		  contentView = inflater.inflate(R.layout.login_ticket_dialog, container, false);
		  layoutParams = contentView.getLayoutParams();
		  // Reset only when the view is newly inflated, so the two-account shrink happens once per
		  // inflation; a reused view keeps the already shrunk params.
		  listHeight = 0;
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
	  if (AccountSession.hasRequest()) {
		  LoginRequest localLoginRequest = AccountSession.getRequest();
		  if (localLoginRequest != null) {
			  ((TextView)findView(R.id.headTextView)).setText(localLoginRequest.getTitle());
			  ((TextView)findView(R.id.smsTipText)).setText(localLoginRequest.tip);
		  }
	  }
	  findView(R.id.backButton).setOnClickListener(this);
	  findView(R.id.account_dialog_login_button).setOnClickListener(this);
	  findView(R.id.accountdlgticketlogin_ticketlabel).setOnClickListener(this);
	  
	  dropdownArrow = (ImageView)findView(R.id.accountdlgticketlogin_dropdownarrow);
	  dropdownArrow.setOnClickListener(this);
	  dropdownArrow.setVisibility(View.GONE);
	  accountEdit = (EditText)findView(R.id.accountdlgticketlogin_gamephoneedittext);
	  accountList = (ListView)findView(R.id.accountdlgticketlogin_phonelist);
	  // The pending account is used once and then cleared. In this branch savedAccounts is not
	  // loaded and the arrow stays hidden.
	  if (StringUtil.isNotEmpty(AccountGlobals.pendingAccount)) {
		  accountEdit.setText(AccountGlobals.pendingAccount);
		  AccountGlobals.pendingAccount = "";
	  } else {
		  savedAccounts = AccountStore.getDao().queryAccounts(null, "");
		  if (savedAccounts != null && savedAccounts.size() > 0) {
			  selectedAccount = savedAccounts.get(0).account;
			  accountEdit.setText(selectedAccount);
			  // One saved account shows no arrow, two show the arrow and shrink the list, and
			  // three or more show the arrow only.
			  if (savedAccounts.size() != 1) {
				  if (savedAccounts.size() == 2) {
					  dropdownArrow.setVisibility(View.VISIBLE);
					  if (listHeight == 0) {
						  ViewGroup.LayoutParams layoutParams = accountList.getLayoutParams();
						  // Integer arithmetic: a height of 300 becomes 600 / 3 = 200, and 100
						  // becomes 200 / 3 = 66.
						  layoutParams.height = layoutParams.height * 2 / 3;
						  accountList.setLayoutParams(layoutParams);
						  listHeight = layoutParams.height;
					  }
				  } else {
					  dropdownArrow.setVisibility(View.VISIBLE);
				  }
			  }
		  }
	  }
	  accountEdit.setOnKeyListener(new TicketDialogLoginEnterKeyListener(this));
	  captchaLayout = (LinearLayout)findView(R.id.captchaLayout);
	  captchaLayout.setVisibility(View.GONE);
	  captchaEdit = (EditText)findView(R.id.accountdlglogin_captchaedittext);
	  captchaEdit.setOnKeyListener(new TicketLoginEnterKeyNoConsumeListener(this));
	  captchaEdit.setOnKeyListener(new TicketLoginEnterKeyConsumeListener(this));
	  ((AccountBottomLayout)findView(R.id.accountBottomLayout)).setup(1, 2, true);
	  TaskRunner.runOnUiThread(new TicketLoginClearPhoneTask(this));
  }

	/**
	 * Icon states for updateArrowIcon: COLLAPSED is used when the list opens and EXPANDED when it
	 * closes.
	 */
	static final class LoginIconState {
		public static final int COLLAPSED = 1;
		public static final int EXPANDED = 2;
		protected LoginIconState() {}
		private static final int[] ALL = {COLLAPSED, EXPANDED};
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		switch (view.getId()) {
		case R.id.backButton:
			AccountManager.getInstance().handleBack();
            if (!AccountUtil.isLoggedIn()) {
                LoginManager.getInstance();
                LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, -1, false);
            }
			break;
		case R.id.accountdlgticketlogin_ticketlabel:
			// Hides an open list without changing dropdownOpen; the next arrow click then matches
			// neither branch below and only flips the flag.
			if (dropdownOpen) {
				updateArrowIcon(LoginIconState.EXPANDED);
				accountList.setVisibility(View.GONE);
			}
			break;
		case R.id.account_dialog_login_button:
			// The sign-in event is tracked only when no captcha is shown and no user is logged in;
			// submitLogin runs in every case.
			if (!captchaLayout.isShown()) {
				LoginManager.getInstance();
				if (!LoginManager.isLoggedIn()) {
					StatisticsTracker.getInstance().trackEvent("btn_signin", "all_all");
				}
			}
            submitLogin();
			break;
		case R.id.accountdlgticketlogin_dropdownarrow:
			// The list opens or closes based on both the static flag and the list's visibility;
			// the flag is flipped at the end whichever branch ran.
			if (dropdownOpen && accountList.getVisibility() == View.VISIBLE) {
				updateArrowIcon(LoginIconState.EXPANDED);
				accountList.setVisibility(ListView.GONE);
			}
			else if (!dropdownOpen && accountList.getVisibility() == View.GONE) {
				updateArrowIcon(LoginIconState.COLLAPSED);
				accountList.setVisibility(ListView.VISIBLE);
				// The current text is read now so the row for the typed account is marked as
				// selected.
				selectedAccount = accountEdit.getText().toString();
				ArrayList<HashMap<Integer, Object>> listData = new ArrayList<HashMap<Integer, Object>>();
				List<AccountInfo> tempList = new ArrayList<AccountInfo>();
				// Reloads when the cache is null or empty, for example after clearSavedAccounts.
				if (savedAccounts == null || savedAccounts.size() == 0) {
					savedAccounts = AccountStore.getDao().queryAccounts(null, "");
				}
				for (AccountInfo account : savedAccounts) {
					HashMap<Integer, Object> map = new HashMap<Integer, Object>();
					String localContent = account.account;
					// Empty accounts and accounts containing "#" are skipped. tempList gets only
					// the kept entries, so its indices match listData for removeAccountAt.
					if ((StringUtil.isNotEmpty(localContent)) && (localContent.contains("#") == false)) {
						tempList.add(account);
						// Row keys used by the adapter: 1 is the account, 2 the remark, 3 whether
						// it equals selectedAccount.
						map.put(1, account.account);
						map.put(2, account.remark);
						if ((selectedAccount != null) && (selectedAccount.equals(localContent))) {
							map.put(3, true);
						}
						else {
							map.put(3, false);
						}
						listData.add(map);
					}
				}
				// Both lists go to the callback together, which keeps the pairing that
				// removeAccountAt relies on.
				accountAdapter = new AccountListAdapter(getActivity(), viewTypes, listData, new TicketDialogAccountListCallback(this, listData, tempList));
				accountList.setAdapter(accountAdapter);
			}
			dropdownOpen = !dropdownOpen;
			break;
		default:
			break;
		}
	}

	/**
	 * The input is trimmed, then checked for empty and for a valid phone number, and only then is
	 * a ticket looked up.
	 */
	private void submitLogin() {
        String phoneNum = accountEdit.getText().toString().trim();
        if (StringUtil.isEmpty(phoneNum))
        {
            ToastUtil.show("\u8bf7\u8f93\u5165\u8d26\u53f7", ToastUtil.ToastType.ERROR);
            return;
        }
        if (!PhoneUtils.isValidPhone(phoneNum))
        {
            ToastUtil.show("\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e", ToastUtil.ToastType.ERROR);
            return;
        }
        // A non-empty ticket selects the direct login path below; otherwise the user is sent to
        // the SMS code page.
        String ticket = AccountStore.getDao().getTicket(phoneNum);
        if (StringUtil.isNotEmpty(ticket))
        {
            String captchaCode;
            if (captchaEdit == null)
            {
                captchaCode = "";
            }
            else
            {
                captchaCode = captchaEdit.getText().toString();
            }
            // The captcha is checked only on the ticket path, since the SMS code page has its own
            // captcha.
            if (captchaLayout.isShown() && StringUtil.isEmpty(captchaCode))
            {
                ToastUtil.show("\u8bf7\u8f93\u5165\u56fe\u5f62\u9a8c\u8bc1\u7801\uff01", ToastUtil.ToastType.ERROR);
                return;
            }
			GameRequest request = new GameRequest();
			request.account = phoneNum;
			// loginType 3 as on the register page, but with a ticket in place of an SMS code.
			request.loginType = 3;
			request.autoLogin = true;
			request.ticket = ticket;
			request.rememberAccount = true;
			request.captcha = captchaCode;
			request.retryCount = 0;
			request.isGuest = false;
			request.clientType = 1;
			
			LoadingDialog loadDialog = UiHelper.createLoadingDialog(getActivity(), "\u6b63\u5728\u8f7b\u677e\u767b\u5f55...");
            RequestDispatcher.sendGameRequest(request, new TicketLoginCallback(this, loadDialog));
            return;
        }
        // With this flag set there is no fallback: the user only sees a notice and stays on this
        // page.
        if (FeatureSwitch.getFlag("disableSmsCode")) {
			ToastUtil.show(getActivity().getString(R.string.notice_unavailable), ToastUtil.ToastType.ERROR);
            return;
        }
		
        FragmentArgs args = new FragmentArgs();
		// Mode 0 makes AccountSMSCodeSendDialogPage fill in this number and request a code right
		// away.
		args.arg1 = 0;
        args.data = phoneNum;
		Bundle bundle = new Bundle();
		bundle.putParcelable("fragment_args", args);
		FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendDialogPage.class.getName(), bundle, false, 2);
    }

	/**
	 * COLLAPSED sets the down drawable and EXPANDED the up drawable; any other value leaves the
	 * icon unchanged.
	 */
	private void updateArrowIcon(int iconState) {
    if (iconState == LoginIconState.COLLAPSED) {
		dropdownArrow.setImageDrawable(application.getResources().getDrawable(R.drawable.nineg_btn_down));
    }
    else if (iconState == LoginIconState.EXPANDED) {
		dropdownArrow.setImageDrawable(application.getResources().getDrawable(R.drawable.nineg_btn_up));
    }
	}
}
