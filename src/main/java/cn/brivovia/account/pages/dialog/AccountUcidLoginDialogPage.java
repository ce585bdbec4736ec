/*
 * Runs the account-id login dialog: it fills the username and password fields, validates them, and
 * sends a GameRequest whose result goes to UcidDialogLoginCallback. When the view is created, the
 * prefill comes from the first source that has a value: a preset username on the session's
 * LoginRequest, then the current global account, then the first stored account. savedPasswordMode
 * is shared state that decides whether a stored password (cachedPassword) or the typed field is
 * submitted. The watchers, key listeners, tasks and callbacks are built with this page and reach
 * back through the static accessors at the end of the class. They use those accessors to read
 * fields, toggle views, drop stored accounts or trigger submitLogin.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.ChangePasswordFragment;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.account.pages.view.ContextMenuDetectEditText;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.IndexedDao;
import unnamed.AccountManager;
import unnamed.LoginManager;
import unnamed.AccountStore;
import unnamed.AccountUtil;
import unnamed.AccountSession;
import unnamed.AccountGlobals;
import unnamed.ApproveStatusTypes;
import unnamed.ConfirmDialog;
import unnamed.IndexedItem;
import unnamed.LoadingDialog;
import unnamed.LoginRequest;
import unnamed.Logger;
import unnamed.RequestDispatcher;
import unnamed.StatisticsTracker;
import unnamed.StringUtil;
import unnamed.TaskRunner;
import unnamed.ToastUtil;
import unnamed.UiHelper;
import unnamed.GameRequest;
import unnamed.UcidLoginClipboardListener;
import unnamed.UcidLoginPhoneTextWatcher;
import unnamed.UcidDialogLoginCallback;
import unnamed.UcidDialogAccountListCallback;
import unnamed.UcidDialogSetTextTask;
import unnamed.UcidPhoneFillTask;
import unnamed.UcidLoginViewToggleTask;
import unnamed.UcidLoginClipboardClearListener;
import unnamed.AccountListAdapter;
import unnamed.PasswordKeyListener;
import unnamed.UsernameEditorActionListener;
import unnamed.PasswordEditorActionListener;
import unnamed.CaptchaKeyListener;
import unnamed.CaptchaEnterKeyListener;
import unnamed.AutoFillTask;
import unnamed.UcidLoginUsernameTextWatcher;
import unnamed.LoginForm;

public class AccountUcidLoginDialogPage extends BaseAccountDialogFragment implements View.OnClickListener, LoginForm {
    private ConfirmDialog pendingAccount;
    private boolean accountListShown = false;
    private String lastUsername = "";
    private ListView accountListView = null;
    private AccountListAdapter accountAdapter = null;
    /**
     * View-type ids handed to AccountListAdapter each time the account dropdown is built.
     */
    private static final int[] itemViewTypes = { 0, 1 };

    private ContextMenuDetectEditText usernameEdit;
    private ContextMenuDetectEditText passwordEdit;
    private LinearLayout captchaLayout;
    private EditText captchaEdit;
    private TextWatcher passwordWatcher;
    private TextWatcher usernameWatcher;
    /**
     * Stored password for the selected account, used by submitLogin instead of the field text
     * while savedPasswordMode is true.
     */
    private String cachedPassword;
    /**
     * True means the stored cachedPassword is submitted, the length check is skipped and the
     * request carries useSavedPassword 1. It must be set before setPassword, because setPassword
     * uses it to choose which field to write.
     */
    public boolean savedPasswordMode = true;
    private String username = "";
    private String password = "";

    public AccountUcidLoginDialogPage() {
        cachedPassword = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("Account#AccountUcidLoginDialogPage onCreateView");
        // contentView outlives a single view creation, so it is inflated only once; later calls
        // reapply the layout params captured from the first inflation.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.fr_dialog_login_ucid, container, false);
            layoutParams = contentView.getLayoutParams();
        } else if (layoutParams != null) {
            contentView.setLayoutParams(layoutParams);
        }
        // Records that the account dialog opened on its login tab.
        StatisticsTracker.getInstance().track("btn_accountdlg", "all_all", "dl");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LoginRequest loginRequest = AccountSession.getLoginRequest();
        // Without a pending LoginRequest, the title, subtitle and preset username keep their
        // layout defaults.
        if (loginRequest != null) {
            ((TextView) findViewInContent(R.id.register_title)).setText(loginRequest.getTitle());
            ((TextView) findViewInContent(R.id.tv_splash_sub_title)).setText(loginRequest.subTitle);

            if (!StringUtil.isNullOrEmpty(loginRequest.presetUsername)) {
                setUsername(loginRequest.presetUsername);
            }
        }

        // Seeds lastUsername, which marks the current row when the dropdown is opened.
        lastUsername = AccountGlobals.lastAccount;

        accountListView = (ListView) findViewInContent(R.id.account_list);

        usernameEdit = (ContextMenuDetectEditText) findViewInContent(R.id.edt_email);
        passwordEdit = (ContextMenuDetectEditText) findViewInContent(R.id.edt_password);
        captchaLayout = (LinearLayout) findViewInContent(R.id.captcha_input_layout);
        // The captcha row starts hidden; submitLogin requires a captcha only while this row is on
        // screen.
        captchaLayout.setVisibility(View.GONE);
        captchaEdit = (EditText) findViewInContent(R.id.captcha_edit);

        findViewInContent(R.id.btn_close).setOnClickListener(this);
        findViewInContent(R.id.btn_show_account).setOnClickListener(this);
        findViewInContent(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewInContent(R.id.btn_signin).setOnClickListener(this);
        findViewInContent(R.id.btn_all_account).setOnClickListener(this);

        findViewInContent(R.id.btn_show_account).setOnClickListener(this);
        findViewInContent(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewInContent(R.id.btn_signin).setOnClickListener(this);

        AccountBottomLayout bottomBar = (AccountBottomLayout) findViewInContent(R.id.accout_bottom_loyout);
        bottomBar.updateButtons(1, 1, true);

        // The same EditTexts survive when contentView is reused, so the previous watchers are
        // removed first to keep them from stacking on each recreation.
        if (usernameWatcher != null) {
            usernameEdit.removeTextChangedListener(usernameWatcher);
        }

        if (passwordWatcher != null) {
            passwordEdit.removeTextChangedListener(passwordWatcher);
        }

        passwordWatcher = new UcidLoginPhoneTextWatcher(this);
        usernameWatcher = new UcidLoginUsernameTextWatcher(this);
        TextWatcher usernameTextWatcher = usernameWatcher;
        TextWatcher passwordTextWatcher = passwordWatcher;
        IndexedDao dao = AccountStore.getAccountIndex();
        // Every stored account is fetched (no filter, empty query); its size controls the dropdown
        // arrow and its first entry is the last-resort prefill.
        ArrayList<IndexedItem> accounts = dao.queryAccounts((List) null, "");
        LoginRequest loginRequest1 = AccountSession.getLoginRequest();
        // Priority example: with no preset username but a non-blank currentAccount, the username
        // becomes that account, typed-password mode is chosen and the password field is cleared.
        if (loginRequest1 != null && !StringUtil.isNullOrEmpty(loginRequest1.presetUsername)) {
            this.setUsername(loginRequest1.presetUsername);
            this.savedPasswordMode = false;
        } else {
            if (StringUtil.isNotBlank(AccountGlobals.currentAccount)) {
                this.setUsername(AccountGlobals.currentAccount);
                this.savedPasswordMode = false;
                this.setPassword("");
            } else {
                if (accounts.size() > 0) {
                    IndexedItem firstAccount = accounts.get(0);
                    if (firstAccount != null) {
                        // An entry with an empty name has no stored password, so the user must
                        // type one.
                        if (TextUtils.isEmpty(firstAccount.name)) {
                            this.savedPasswordMode = false;
                        } else {
                            this.savedPasswordMode = true;
                        }
                        // Because savedPasswordMode is already set, setPassword stores the name in
                        // cachedPassword in saved mode, or in password otherwise.
                        this.setUsername(firstAccount.id);
                        this.setPassword(firstAccount.name);
                    }
                } else {
                    this.savedPasswordMode = false;
                    this.setUsername("");
                    this.setPassword("");
                }
            }
        }

        ImageView arrowView = (ImageView) this.findViewInContent(R.id.btn_show_account);
        // The arrow appears only when more than one account is stored. With exactly two, its
        // height shrinks to two thirds using integer math, for example 48 becomes 48*2/3 = 32.
        if (accounts.size() > 1) {
            if (accounts.size() == 2) {
                ViewGroup.LayoutParams arrowParams = arrowView.getLayoutParams();
                arrowParams.height = arrowParams.height * 2 / 3;
                arrowView.setLayoutParams(arrowParams);
            }

            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }

        usernameEdit.addTextChangedListener(usernameTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        passwordEdit.setOnKeyListener(new PasswordKeyListener(this));
        usernameEdit.setOnEditorActionListener(new UsernameEditorActionListener(this));
        passwordEdit.setOnEditorActionListener(new PasswordEditorActionListener(this));
        captchaEdit.setOnKeyListener(new CaptchaKeyListener(this));

        captchaEdit.setOnKeyListener(new CaptchaEnterKeyListener(this));
        // Auto-fill runs 500 ms later, after the initial text tasks have been posted; onStart
        // schedules it again.
        this.scheduleAutoFill();
        // The keyboard action moves on from the username field.
        usernameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The username and password fields each get a listener for clipboard actions on their
        // context menu, built with this page.
        usernameEdit.clipboardListener = new UcidLoginClipboardListener(this);
        passwordEdit.clipboardListener = new UcidLoginClipboardClearListener(this);
    }

    @Override
    public void onDestroy() {
        contentView = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Repeats the delayed auto-fill each time the page becomes visible again, not only on
        // first view creation.
        this.scheduleAutoFill();
    }

    private void scheduleAutoFill() {
        // AutoFillTask receives this page and runs after a 500 ms delay through TaskRunner.
        TaskRunner.postDelayed(500L, new AutoFillTask(this));
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first; for the close button, it hides the keyboard and finishes
        // the host activity before the cases below run.
        super.onClick(view);
        ImageView arrow;
        switch (view.getId()) {
            case R.id.btn_close:
                AccountManager.getInstance().onDialogClosed();

                // Only a user who is still not logged in causes an UNLOGINED state to be broadcast
                // on close.
                if (!AccountUtil.isLoggedIn()) {
                    LoginManager.getInstance();
                    LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, -1, false);
                }
                break;
            case R.id.btn_signin:
                if (isAdded()) {
                    // The sign-in tap is counted only while no captcha is requested, so captcha
                    // retries are not tracked again.
                    if (!captchaLayout.isShown()) {
                        StatisticsTracker.getInstance().track("btn_signin", "all_all");
                    }
                    this.submitLogin();
                }
                break;
            case R.id.btn_all_account:
                // When the dropdown is open, this hides it and restores the down arrow.
                if (this.accountListShown) {
                    View arrowView = findViewInContent(R.id.btn_show_account);
                    if (arrowView != null) {
                        ((ImageView) arrowView).setImageDrawable(this.application.getResources().getDrawable(R.drawable.icon_down_margin));
                    }
                    if (this.accountListView != null) {
                        this.accountListView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.btn_show_account:
                // Nothing happens once the fragment is detached, since the adapter needs an
                // Activity.
                if (this.isAdded() && this.getActivity() != null) {
                    arrow = (ImageView) view;
                    if (this.accountListShown) {
                        arrow.setImageDrawable(this.application.getResources().getDrawable(R.drawable.icon_down_margin));
                        this.accountListView.setVisibility(View.GONE);
                    } else {
                        arrow.setImageDrawable(this.application.getResources().getDrawable(R.drawable.icon_up_margin));
                        this.accountListView.setVisibility(View.VISIBLE);
                        // The username being typed now is captured so the matching row can be
                        // flagged as selected.
                        this.lastUsername = this.usernameEdit.getText().toString();

                        ArrayList<HashMap<Integer, Object>> accountRows = new ArrayList<>();
                        List accountItems = new ArrayList<>();
                        Iterator<IndexedItem> iterator = AccountStore.getAccountIndex().queryAccounts(null, "").iterator();

                        while (iterator.hasNext()) {
                            HashMap<Integer, Object> row = new HashMap<>();
                            IndexedItem item = iterator.next();
                            String itemId = item.id;
                            // Blank ids and ids containing "#" are left out. Each kept row maps 1
                            // to the id, 2 to the tag and 3 to whether it is the current username.
                            // accountItems is filled in the same order as accountRows, and
                            // removeAccountAt relies on equal indexes in both.
                            if (StringUtil.isNotBlank(itemId) && !itemId.contains("#")) {
                                accountItems.add(item);
                                row.put(1, item.id);
                                row.put(2, item.tag);
                                if (this.lastUsername != null && this.lastUsername.equals(itemId)) {
                                    row.put(3, true);
                                } else {
                                    row.put(3, false);
                                }

                                accountRows.add(row);
                            }
                        }

                        // The callback gets the rows, the parallel item list and the arrow, so a
                        // row tap can fill the fields and collapse the list.
                        this.accountAdapter = new AccountListAdapter(this.getActivity(), itemViewTypes, accountRows, new UcidDialogAccountListCallback(this, accountRows, accountItems, arrow));
                        this.accountListView.setAdapter(this.accountAdapter);
                    }

                    // The flag flips only after the list view has been updated, so the next tap
                    // takes the opposite branch.
                    this.accountListShown = !this.accountListShown;
                }
                break;
            case R.id.tv_forget_pwd:
                // Opens ChangePasswordFragment, passing the forget-password title as the data of a
                // FragmentArgs stored under "fragment_args".
                FragmentArgs forgetArgs = new FragmentArgs();
                forgetArgs.data = application.getResources().getString(R.string.string_forget_pwd);
                Bundle forgetBundle = new Bundle();
                forgetBundle.putParcelable("fragment_args", forgetArgs);
                FrameworkFacade.getInstance().getEnvironment().startFragment(ChangePasswordFragment.class.getName(), forgetBundle);
                break;
            default:
                break;
        }

    }

    private void submitLogin() {

        // The username is trimmed but the password is not, so spaces around a typed password are
        // kept.
        this.username = this.usernameEdit.getText().toString().trim();
        // Despite its name, true means every check so far has passed; each failed check clears it
        // and shows an error toast.
        boolean firstPasswordCheckFailed = true;
        String adjustedName = this.username;
        this.password = this.passwordEdit.getText().toString();
        String passwordToSubmit = null;
        // Chooses which password to send: the cached stored one in saved mode, or the raw field
        // text otherwise.
        if (this.savedPasswordMode) {
            passwordToSubmit = this.cachedPassword;
        } else {
            passwordToSubmit = this.password;
        }
        // A blank name is rejected first. Inner spaces are rejected next, since trimming only
        // removed the spaces at the ends.
        if (StringUtil.isBlank(adjustedName)) {
            firstPasswordCheckFailed = false;
            ToastUtil.show("请输入用户名", ToastUtil.ToastType.ERROR);
        } else if (adjustedName.contains(" ")) {
            firstPasswordCheckFailed = false;
            ToastUtil.show("用户名不能包含空格", ToastUtil.ToastType.ERROR);
        }

        if (firstPasswordCheckFailed) {
            // Only a typed password is checked, for blankness and then against
            // UiHelper.isValidPassword. A stored password is sent as is.
            if (!this.savedPasswordMode) {
                if (!StringUtil.isBlank(passwordToSubmit)) {
                    if (UiHelper.isValidPassword(passwordToSubmit)) {
                        firstPasswordCheckFailed = true;
                    } else {
                        firstPasswordCheckFailed = false;
                        ToastUtil.show("密码要求6~20位之间", ToastUtil.ToastType.ERROR);
                    }
                } else {
                    firstPasswordCheckFailed = false;
                    ToastUtil.show("请输入密码", ToastUtil.ToastType.ERROR);
                }

                if (!firstPasswordCheckFailed) {
                    return;
                }
            }

            String captcha = null;
            // A missing captcha field is treated as an empty captcha rather than failing.
            if (this.captchaEdit == null) {
                captcha = "";
            } else {
                captcha = this.captchaEdit.getText().toString();
            }

            // An empty captcha blocks sending only while the captcha row is visible; otherwise the
            // captcha string is sent, even if empty.
            if (this.captchaLayout.isShown() && StringUtil.isBlank(captcha)) {
                firstPasswordCheckFailed = false;
                ToastUtil.show("请输入验证码！", ToastUtil.ToastType.ERROR);
            }

            if (firstPasswordCheckFailed) {
                // Every request asks to save the password and enable auto-login. The loading
                // dialog is handed to the callback along with this page.
                GameRequest request = new GameRequest();
                request.account = adjustedName;
                request.accountType = 0;
                request.password = passwordToSubmit;
                request.savePassword = true;
                request.autoLogin = true;
                request.captcha = captcha;
                // 1 when the stored password is submitted instead of typed input
                request.useSavedPassword = this.savedPasswordMode ? 1 : 0;
                request.loginSource = 1;
                LoadingDialog loadingDialog = UiHelper.showLoading(this.getActivity(), "正在轻松登录...");
                RequestDispatcher.sendGameRequest(request, new UcidDialogLoginCallback(this, loadingDialog));
            }
        }
    }

    /**
     * The field is written by a posted UcidDialogSetTextTask rather than directly, while this.username
     * changes at once.
     */
    public final void setUsername(String username) {
        // The new username is kept at once, while the visible field is updated through a task
        // posted to the UI thread.
        this.username = username;
        TaskRunner.runOnUiThread(new UcidDialogSetTextTask(this, username));
    }

    /**
     * In saved mode the value goes to cachedPassword and the password field is left alone; in
     * either mode the value is also posted to a UcidPhoneFillTask on the UI thread.
     */
    public final void setPassword(String password) {
        if (this.savedPasswordMode) {
            this.cachedPassword = password;
        } else {
            this.password = password;
        }

        TaskRunner.runOnUiThread(new UcidPhoneFillTask(this, password));
    }

    // The login form its key and editor listeners drive (LoginForm).

    @Override
    public boolean isEncryptedPassword() {
        // Exposes savedPasswordMode to the LoginForm listeners as the encrypted-password flag.
        return savedPasswordMode;
    }

    @Override
    public void setmIsEncryptedPassword(boolean encrypted) {
        savedPasswordMode = encrypted;
    }

    @Override
    public View getPasswordField() {
        return passwordEdit;
    }

    @Override
    public void doLogin() {
        // Lets the key and editor listeners start the same validation and request as the sign-in
        // button.
        submitLogin();
    }

    /**
     * Returns the last username kept by setUsername or submitLogin, not the live field text.
     */
    public static String getUsername(AccountUcidLoginDialogPage page) {
        return page.username;
    }

    // Accessors used by the page's listeners, callbacks and tasks.

    public static ContextMenuDetectEditText getPasswordEdit(AccountUcidLoginDialogPage page) {
        return page.passwordEdit;
    }

    /**
     * Returns the dialog it stored, so a caller can assign and use it in one expression.
     */
    public static ConfirmDialog setPendingAccount(AccountUcidLoginDialogPage page, ConfirmDialog dialog) {
        page.pendingAccount = dialog;
        return dialog;
    }

    public static String assignPassword(AccountUcidLoginDialogPage page, String password) {
        page.password = password;
        return password;
    }

    /**
     * Posts the visibility change to the UI thread through a UcidLoginViewToggleTask.
     */
    public static void toggleViewLater(AccountUcidLoginDialogPage page, boolean show) {
        TaskRunner.runOnUiThread(new UcidLoginViewToggleTask(page, show));
    }

    public static void triggerLogin(AccountUcidLoginDialogPage page) {
        page.submitLogin();
    }

    public static boolean setAccountListShown(AccountUcidLoginDialogPage page, boolean shown) {
        page.accountListShown = shown;
        return shown;
    }

    public static LinearLayout getCaptchaLayout(AccountUcidLoginDialogPage page) {
        return page.captchaLayout;
    }

    public static boolean isSavedPasswordMode(AccountUcidLoginDialogPage page) {
        return page.savedPasswordMode;
    }

    public static ContextMenuDetectEditText getUsernameEdit(AccountUcidLoginDialogPage page) {
        return page.usernameEdit;
    }

    public static EditText getCaptchaEdit(AccountUcidLoginDialogPage page) {
        return page.captchaEdit;
    }

    public static void triggerAutoFill(AccountUcidLoginDialogPage page) {
        page.scheduleAutoFill();
    }

    public static ConfirmDialog getPendingAccount(AccountUcidLoginDialogPage page) {
        return page.pendingAccount;
    }

    public static BrivoViaClientApplication getApplication(AccountUcidLoginDialogPage page) {
        return page.application;
    }

    public static boolean isAccountListShown(AccountUcidLoginDialogPage page) {
        return page.accountListShown;
    }

    public static ListView getAccountListView(AccountUcidLoginDialogPage page) {
        return page.accountListView;
    }

    public static BrivoViaClientApplication getApplicationRef(AccountUcidLoginDialogPage page) {
        return page.application;
    }

    public static TextWatcher getPasswordWatcher(AccountUcidLoginDialogPage page) {
        return page.passwordWatcher;
    }

    public static BrivoViaClientApplication getApplicationInstance(AccountUcidLoginDialogPage page) {
        return page.application;
    }

    // Drops the account from local storage and, if that worked, from the shown list.
    public static void removeAccountAt(AccountUcidLoginDialogPage page, ArrayList rows, int position, List items) {
        // The row's key 1 holds the account id; only that id is needed to build the IndexedItem to
        // delete.
        String accountId = ((HashMap) rows.get(position)).get(1).toString();
        IndexedDao dao = AccountStore.getAccountIndex();
        IndexedItem item = new IndexedItem();
        item.id = accountId;
        int deleted = dao.delete(item);
        // The index delete has already run, and the credential removal is the left operand of ||,
        // so both stores are always cleared. The row is dropped from the list if either reports
        // success.
        if (AccountStore.getCredentialStore().remove(accountId) || deleted > 0) {
            rows.remove(position);
            // Removing the same position from items keeps it aligned with rows, which was built in
            // parallel with it.
            IndexedItem removedItem = (IndexedItem) items.remove(position);
            String removedId = removedItem.id;
            // The adapter's data is replaced with the shrunk list and redrawn, so the removed row
            // disappears at once.
            page.accountAdapter.data = (ArrayList<HashMap<Integer, Object>>) rows;
            page.accountAdapter.notifyDataSetChanged();
            if (rows.size() > 0) {
                rows.size();
            }

            AccountGlobals.currentAccount.equals(removedId);
        }
    }
}
