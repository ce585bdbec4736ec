package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.model.FloatLoginOptions;
import cn.brivovia.gamemanager.R;

/**
 * The login window over a game (opened from the float menu or a web page that needs the user): the
 * account and password of the last account used (its saved password, when there is one, is sent
 * as it is stored), a captcha row when the server asks for one, and the login button. The login goes
 * through RequestDispatcher; ImLoginRequestCallback hands the result to the window that asked
 * (loginRequest, from "float_login_option") and closes this one.
 */
public class ImLoginWindow extends BaseWindow implements LoginForm {

    public ConfirmDialog confirmDialog;
    public FloatLoginOptions loginRequest;
    public View captchaContainer;
    public EditText usernameEditText;
    public EditText passwordInput;
    public ImageView dropdownButton;
    public boolean dropdownShown;
    /** Whether the password to send is the stored one of a saved account. */
    public boolean passwordEncrypted;
    private String username = "";
    private String savedPassword = "";
    private TextView titleView;
    private EditText captchaInput;

    public ImLoginWindow(WindowContext windowContext, Integer windowId) {
        super(windowContext, windowId);
    }

    @Override
    public void onCreateAndAttachView(FrameLayout root) {
        super.onCreateAndAttachView(root);
        View view = LayoutInflater.from(holderService).inflate(R.layout.float_im_login_window, root, true);
        titleView = (TextView) view.findViewById(R.id.float_login_title);
        usernameEditText = (EditText) view.findViewById(R.id.float_login_username);
        passwordInput = (EditText) view.findViewById(R.id.float_login_password);
        captchaContainer = view.findViewById(R.id.float_login_captcha);
        captchaInput = (EditText) view.findViewById(R.id.captcha_view);
        dropdownButton = (ImageView) view.findViewById(R.id.float_login_dropdown);
        usernameEditText.setOnEditorActionListener(new UsernameEditorActionListener(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        passwordInput.setOnKeyListener(new PasswordKeyListener(this));
        passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
        captchaInput.setOnKeyListener(new LoginKeyListener(this));
        view.findViewById(R.id.float_login_button).setOnClickListener(this);
        fillLastAccount();
    }

    @Override
    public boolean onShown(AttachedWindow window, Bundle bundle) {
        if (bundle != null && bundle.containsKey("float_login_option")) {
            bundle.setClassLoader(FloatLoginOptions.class.getClassLoader());
            loginRequest = bundle.getParcelable("float_login_option");
            if (loginRequest != null && !TextUtils.isEmpty(loginRequest.loginTitle) && titleView != null) {
                titleView.setText(loginRequest.loginTitle);
            }
        }
        if (usernameEditText != null) {
            usernameEditText.post(new CheckUsernameEmptyRunnable(this));
        }
        return super.onShown(window, bundle);
    }

    @Override
    protected boolean isLargeWindow() {
        return loginRequest != null && loginRequest.isLargeWindow;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.float_login_button) {
            doLogin();
        } else {
            super.onClick(view);
        }
    }

    /** The last account used, or the first stored one with its saved password. */
    private void fillLastAccount() {
        if (!TextUtils.isEmpty(AccountGlobals.currentAccount)) {
            setmIsEncryptedPassword(false);
            setUsername(AccountGlobals.currentAccount);
            return;
        }
        ArrayList<IndexedItem> accounts = AccountStore.getAccountIndex().queryAccounts((List) null, "");
        if (!accounts.isEmpty() && accounts.get(0) != null) {
            IndexedItem first = accounts.get(0);
            setmIsEncryptedPassword(!TextUtils.isEmpty(first.name));
            setUsername(first.id);
            setPassword(first.name);
        }
        dropdownButton.setVisibility(accounts.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /** Checks the form (a toast says what is missing) and sends the login. */
    @Override
    public void doLogin() {
        username = usernameEditText.getText().toString().trim();
        String toSend = passwordEncrypted ? savedPassword : passwordInput.getText().toString();
        String captcha = captchaInput.getText().toString();
        if (StringUtil.isBlank(username)) {
            ToastUtil.show("请输入用户名", ToastUtil.ToastType.ERROR);
            return;
        }
        if (username.contains(" ")) {
            ToastUtil.show("用户名不能包含空格", ToastUtil.ToastType.ERROR);
            return;
        }
        if (!passwordEncrypted) {
            if (StringUtil.isBlank(toSend)) {
                ToastUtil.show("请输入密码", ToastUtil.ToastType.ERROR);
                return;
            }
            if (!UiHelper.isValidPassword(toSend)) {
                ToastUtil.show("密码要求6~20位之间", ToastUtil.ToastType.ERROR);
                return;
            }
        }
        if (captchaContainer.isShown() && StringUtil.isBlank(captcha)) {
            ToastUtil.show("请输入验证码！", ToastUtil.ToastType.ERROR);
            return;
        }
        GameRequest request = new GameRequest();
        request.account = username;
        request.username = username;
        request.accountType = 0;
        request.password = toSend;
        request.savePassword = true;
        request.autoLogin = true;
        request.captcha = captcha;
        request.useSavedPassword = passwordEncrypted ? 1 : 0;
        request.loginSource = 1;
        RequestDispatcher.sendGameRequest(request, new ImLoginRequestCallback(this));
    }

    /** After a failed login: the form can be sent again, with what the user typed. */
    public void refreshLoginUi() {
        if (!passwordEncrypted && passwordInput != null) {
            passwordInput.setSelection(passwordInput.getText().length());
        }
    }

    public void closeWindow() {
        FloatWindowService.closeFloatWindow(holderService, ImLoginWindow.class);
    }

    public void setUsername(String name) {
        username = name == null ? "" : name;
        if (usernameEditText != null && !username.equals(usernameEditText.getText().toString())) {
            usernameEditText.setText(username);
        }
    }

    /** A saved account's stored password is kept apart and shown masked; a typed one goes into the field. */
    @Override
    public void setPassword(String value) {
        if (passwordEncrypted) {
            savedPassword = value == null ? "" : value;
        }
        if (passwordInput != null && !passwordInput.getText().toString().equals(value == null ? "" : value)) {
            passwordInput.setText(value);
        }
    }

    @Override
    public boolean isEncryptedPassword() {
        return passwordEncrypted;
    }

    @Override
    public void setmIsEncryptedPassword(boolean encrypted) {
        passwordEncrypted = encrypted;
    }

    @Override
    public View getPasswordField() {
        return passwordInput;
    }

    public static void setCaptchaVisible(ImLoginWindow window, boolean visible) {
        if (window.captchaContainer != null) {
            window.captchaContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Drops a stored account (row key 1 is its id) from the account store and from both lists. */
    public static void removeAccount(ImLoginWindow window, ArrayList rows, int position, List items) {
        String accountId = String.valueOf(((HashMap) rows.get(position)).get(1));
        IndexedItem item = new IndexedItem();
        item.id = accountId;
        int deleted = AccountStore.getAccountIndex().delete(item);
        if (AccountStore.getCredentialStore().remove(accountId) || deleted > 0) {
            rows.remove(position);
            items.remove(position);
            if (accountId.equals(window.usernameEditText.getText().toString())) {
                window.setmIsEncryptedPassword(false);
                window.setUsername("");
                window.setPassword("");
            }
        }
    }
}
