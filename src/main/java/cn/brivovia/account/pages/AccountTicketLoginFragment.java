/*
 * Logs in by phone number with a ticket stored for that account, or falls back to SMS-code login.
 * The view pre-fills the most recent saved account and shows a dropdown arrow when more than one
 * is saved. The arrow builds an adapter list from the saved accounts, skipping empty entries and
 * any containing '#', and marks the one matching the input. loginWithAccount validates the number
 * and looks up a ticket. With a ticket it sends a GameRequest; without one it opens
 * AccountSMSCodeSendFragment with arg1 0 so that page sends a code at once, unless the
 * "disableSmsCode" switch is on. Static accessors expose private state to the callback and
 * listener classes, and dropdownOpen is shared by every instance.
 */
package cn.brivovia.account.pages;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountManager;
import unnamed.LoginManager;
import unnamed.AccountUtil;
import unnamed.ApproveStatusTypes;
import unnamed.PhoneUtils;
import unnamed.RequestDispatcher;
import unnamed.UiHelper;
import unnamed.FeatureSwitch;
import unnamed.ToastUtil;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;
import unnamed.ConfirmDialog;
import unnamed.LoadingDialog;
import unnamed.AccountStore;
import unnamed.AccountDao;
import unnamed.AccountInfo;
import unnamed.StringUtil;
import unnamed.AccountGlobals;
import unnamed.GameRequest;
import unnamed.TicketLoginEnterKeyListener;
import unnamed.TicketLoginKeyListener;
import unnamed.TicketLoginEmptyInputTask;
import unnamed.TicketLoginBackClickListener;
import unnamed.TicketLoginRequestCallback;
import unnamed.TicketAccountListCallback;
import unnamed.AccountListAdapter;

/**
 * List items are HashMap<Integer, Object> keyed 1 to 3, which is what this lint suppression
 * covers. Clicks on the login, other-login and arrow views are handled here.
 */
@SuppressLint("UseSparseArrays")
public class AccountTicketLoginFragment extends BaseAccountFragment implements View.OnClickListener {

    private SubToolBar toolBar;
    private ImageView dropdownArrow = null;
    private ListView accountList = null;
    private String selectedAccount = "";
    private EditText accountInput = null;
    private AccountListAdapter accountAdapter = null;
    /**
     * Static, so its value outlives this instance and is shared with any other instance. onClick
     * flips it on every arrow click.
     */
    private static boolean dropdownOpen = false;
    /**
     * Cached from the account DAO. clearSavedAccounts nulls it, and the next dropdown opening
     * queries again when it is null or empty.
     */
    private ArrayList<AccountInfo> savedAccounts = null;
    private ConfirmDialog ticketSession;
    /**
     * Passed unchanged to every AccountListAdapter this fragment creates.
     */
    private static final int[] listViewTypes = new int[]{0, 1};
    /**
     * Reset to 0 only when the layout is inflated. A non-zero value means the list has already
     * been shrunk for this view tree.
     */
    private int listHeight;
    private LinearLayout captchaLayout;
    private EditText captchaInput;

    // Accessors used by the listener and task classes
    public static ConfirmDialog setTicketSession(AccountTicketLoginFragment fragment, ConfirmDialog session) {
        // Returns the session it stored so the caller can use the assignment as an expression.
        fragment.ticketSession = session;
        return session;
    }

    public static void login(AccountTicketLoginFragment fragment) {
        fragment.loginWithAccount();
    }

    /**
     * Expects items and accounts to share the same order, as onClick builds them side by side. Key
     * 1 of the item holds the account name. Both lists lose the entry only when the DAO reports at
     * least one deleted row; the adapter is then pointed at the shortened list and refreshed.
     */
    public static void removeAccount(AccountTicketLoginFragment fragment, ArrayList items, int position, List accounts) {
        String account = ((HashMap) items.get(position)).get(1).toString();
        AccountDao dao = AccountStore.getAccountDao();
        AccountInfo info = new AccountInfo();
        info.account = account;
        if (dao.deleteAccount(info) > 0) {
            items.remove(position);
            String removed = ((AccountInfo) accounts.remove(position)).account;
            fragment.accountAdapter.data = items;
            fragment.accountAdapter.notifyDataSetChanged();
            if (items.size() > 0) {
                items.size();
            }
            AccountGlobals.currentAccount.equals(removed);
        }
    }

    public static boolean isDropdownOpen() {
        return dropdownOpen;
    }

    public static boolean setDropdownOpen(boolean open) {
        // Returns the flag just stored.
        AccountTicketLoginFragment.dropdownOpen = open;
        return open;
    }

    public static EditText getAccountInput(AccountTicketLoginFragment fragment) {
        return fragment.accountInput;
    }

    public static LinearLayout getCaptchaLayout(AccountTicketLoginFragment fragment) {
        return fragment.captchaLayout;
    }

    public static ConfirmDialog getTicketSession(AccountTicketLoginFragment fragment) {
        return fragment.ticketSession;
    }

    public static BrivoViaClientApplication getClientApp(AccountTicketLoginFragment fragment) {
        return fragment.clientApplication;
    }

    public static ListView getAccountList(AccountTicketLoginFragment fragment) {
        return fragment.accountList;
    }

    public static ArrayList clearSavedAccounts(AccountTicketLoginFragment fragment) {
        // Always returns null; the next dropdown opening then queries the DAO again.
        fragment.savedAccounts = null;
        return null;
    }

    public static BrivoViaClientApplication getClientApplication(AccountTicketLoginFragment fragment) {
        return fragment.clientApplication;
    }

    public static ImageView getDropdownArrow(AccountTicketLoginFragment fragment) {
        return fragment.dropdownArrow;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_account_ticket_login_layout, viewGroup, false);
            // A fresh view tree has its list at the layout height, so the shrink in onViewCreated
            // may run once more.
            listHeight = 0;
        }

        StatisticsTracker.getInstance().track("btn_accountdlg", "all_all", "dl");
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolBar = (SubToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle("手机号登录");
        toolBar.listener = new TicketLoginBackClickListener(this);


        findViewById(R.id.bottom_tip).setVisibility(View.GONE);

        findViewById(R.id.loginBtn).setOnClickListener(this);
        findViewById(R.id.other_Login).setOnClickListener(this);

        dropdownArrow = (ImageView) findViewById(R.id.arrow_view);
        dropdownArrow.setOnClickListener(this);
        // Hidden unless at least two saved accounts are found below.
        dropdownArrow.setVisibility(View.GONE);

        accountInput = (EditText) findViewById(R.id.username_input);
        accountList = (ListView) findViewById(R.id.account_list);

        savedAccounts = AccountStore.getAccountDao().queryAccounts(null, "");
        if (savedAccounts != null && savedAccounts.size() > 0) {
            // The first entry returned by the DAO is what fills the account field.
            selectedAccount = savedAccounts.get(0).account;
            accountInput.setText(selectedAccount);
            // One account shows no arrow. Two show the arrow and shrink the list to two thirds, so
            // a 300 px list becomes 200. Three or more show the arrow at full list height.
            if (savedAccounts.size() != 1) {
                if (savedAccounts.size() == 2) {
                    dropdownArrow.setVisibility(View.VISIBLE);
                    // When the view tree is reused, the guard stops a second shrink (300 to 200 to
                    // 133).
                    if (listHeight == 0) {
                        ViewGroup.LayoutParams params = accountList.getLayoutParams();
                        params.height = 2 * params.height / 3;
                        accountList.setLayoutParams(params);
                        listHeight = params.height;
                    }
                } else {
                    dropdownArrow.setVisibility(View.VISIBLE);
                }
            }
        }

        accountInput.setOnKeyListener(new TicketLoginEnterKeyListener(this));

        captchaLayout = (LinearLayout) findViewById(R.id.layout_captcha);
        captchaLayout.setVisibility(View.GONE);
        captchaInput = (EditText) findViewById(R.id.input_captcha);
        captchaInput.setOnKeyListener(new TicketLoginKeyListener(this));

        AccountBottomLayout bottomLayout = ((AccountBottomLayout) findViewById(R.id.bottom_layout));
        bottomLayout.updateButtons(1, 2, false);

        TaskRunner.runOnUiThread(new TicketLoginEmptyInputTask(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginBtn:
                loginWithAccount();
                break;
            case R.id.arrow_view:
                // Opens or closes only when the flag and the list visibility agree. If they
                // disagree, neither branch runs, but the flip at the end still toggles the flag
                // and brings the two back in step for the next click.
                if (dropdownOpen && accountList.getVisibility() == View.VISIBLE) {
                    updateDropdownArrow(DropdownState.COLLAPSED);
                    accountList.setVisibility(View.GONE);
                } else if (!dropdownOpen && accountList.getVisibility() == View.GONE) {
                    updateDropdownArrow(DropdownState.EXPANDED);
                    accountList.setVisibility(View.VISIBLE);
                    // The current input text, not the first saved account, decides which row is
                    // marked selected.
                    selectedAccount = accountInput.getText().toString();
                    ArrayList<HashMap<Integer, Object>> map = new ArrayList<HashMap<Integer, Object>>();
                    final List<AccountInfo> accounts = new ArrayList<AccountInfo>();
                    if (savedAccounts == null || savedAccounts.size() == 0) {
                        savedAccounts = AccountStore.getAccountDao().queryAccounts(null, "");
                    }
                    for (AccountInfo info : savedAccounts) {
                        HashMap<Integer, Object> item = new HashMap<Integer, Object>();
                        final String acc = info.account;
                        // Entries that are empty or contain '#' go into neither list. Each kept
                        // row maps 1 to the account, 2 to the remark and 3 to whether it matches
                        // the input.
                        if (StringUtil.isNotEmpty(acc) && !acc.contains("#")) {
                            accounts.add(info);
                            item.put(1, info.account);
                            item.put(2, info.remark);
                            if (selectedAccount == null || !selectedAccount.equals(acc)) {
                                item.put(3, false);
                            } else {
                                item.put(3, true);
                            }
                            map.add(item);
                        }
                    }
                    // The callback gets the same map and accounts lists that removeAccount later
                    // edits by position.
                    accountAdapter = new AccountListAdapter(getActivity(), listViewTypes, map, new TicketAccountListCallback(this, map, accounts));
                    accountList.setAdapter(accountAdapter);
                }
                dropdownOpen = !dropdownOpen;
                break;
            case R.id.other_Login:
                // Hides the list but leaves dropdownOpen unchanged; the arrow handler's final flip
                // restores agreement on the next arrow click.
                if (dropdownOpen) {
                    updateDropdownArrow(DropdownState.COLLAPSED);
                    accountList.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Checks run in a fixed order: blank input, phone format, then the ticket lookup. Each failure
     * shows a toast and sends nothing.
     */
    private void loginWithAccount() {
        // The sign-in event is recorded only on a first attempt without a visible captcha while no
        // one is logged in.
        if (!captchaLayout.isShown() && !LoginManager.getInstance().isLoggedIn()) {
            StatisticsTracker.getInstance().track("btn_signin", "all_all");
        }

        String username = accountInput.getText().toString().trim();
        if (StringUtil.isBlank(username)) {
            ToastUtil.show("请输入账号", ToastUtil.ToastType.WARNING);
            return;
        } else if (!PhoneUtils.isValidPhone(username)) {
            ToastUtil.show("手机号码不正确", ToastUtil.ToastType.WARNING);
            return;
        }

        // Each username has its own stored ticket. An empty result sends the user to SMS-code
        // login instead.
        String ticket = AccountStore.getAccountDao().getTicket(username);
        if (StringUtil.isNotEmpty(ticket)) {
            StringBuilder sid4Captcha = new StringBuilder();
            if (captchaInput == null) {
                sid4Captcha.append("");
            } else {
                sid4Captcha.append(captchaInput.getText().toString());
            }

            // As on the SMS pages, a captcha is required only while its row is visible.
            if (captchaLayout.isShown()) {
                if (StringUtil.isBlank(sid4Captcha.toString())) {
                    ToastUtil.show("请输入图形验证码！", ToastUtil.ToastType.WARNING);
                    return;
                }
            }
            // Same fields as the SMS register request, with the stored ticket in place of an SMS
            // code.
            GameRequest request = new GameRequest();
            request.account = username;
            request.loginType = 3;
            request.saveAccount = true;
            request.ticket = ticket;
            request.autoLogin = true;
            request.captchaCode = sid4Captcha.toString();
            request.retryCount = 0;
            request.showDialog = false;
            request.source = 1;
            LoadingDialog dialog = UiHelper.createLoadingDialog(getActivity(), "正在轻松登录...");
            RequestDispatcher.sendGameRequest(request, new TicketLoginRequestCallback(this, dialog));
        } else {
            // With the switch on, a warning toast is shown and no SMS page is opened.
            if (FeatureSwitch.getFlag("disableSmsCode")) {
                ToastUtil.show(getActivity().getString(R.string.pref_key_disable_sms_code), ToastUtil.ToastType.WARNING);
                return;
            }
            FragmentArgs fragmentArgs = new FragmentArgs();
            // arg1 0 tells AccountSMSCodeSendFragment to treat data as a plain number, fill it in
            // and send a code right away.
            fragmentArgs.arg1 = 0;
            fragmentArgs.data = username;
            Bundle bundle = new Bundle();
            bundle.putParcelable("fragment_args", fragmentArgs);
            startFragment(AccountSMSCodeSendFragment.class, bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels the account flow. It reports a logged-out state only when no login exists, then
        // closes the activity.
        AccountManager.getInstance().cancel();
        if (!AccountUtil.hasLogin()) {
            LoginManager.getInstance().notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, -1, false);
        }
        getEnvironment().getCurrentActivity().finish();
    }

    /**
     * Any state other than the two constants leaves the arrow image unchanged.
     */
    private void updateDropdownArrow(int state) {
        if (state == DropdownState.EXPANDED) {
            dropdownArrow.setImageDrawable(clientApplication.getResources().getDrawable(R.drawable.btn_xnlm_up));
        } else if (state == DropdownState.COLLAPSED) {
            dropdownArrow.setImageDrawable(clientApplication.getResources().getDrawable(R.drawable.btn_xnlm_down));
        }
    }

    /**
     * Int constants for updateDropdownArrow: 1 shows the up arrow, 2 the down arrow.
     */
    static final class DropdownState {

        public static final int EXPANDED = 1;
        public static final int COLLAPSED = 2;

        protected DropdownState() {
        }
    }
}
