/*
 * Shows the result of a successful registration: it reads the new account id and password from
 * JSON carried in a FragmentArgs under "args", and displays them. The login button sends a
 * GameRequest with those values, marked with afterRegister 1, and RegisterLoginCallback handles
 * the reply. The licence button opens AccountLicenceFragment.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountLicenceFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.LoginManager;
import unnamed.AccountUtil;
import unnamed.ApproveStatusTypes;
import unnamed.RequestDispatcher;
import unnamed.UiHelper;
import unnamed.Logger;
import unnamed.LoadingDialog;
import unnamed.GameRequest;
import unnamed.RegisterLoginCallback;

public class AccountUcidRegisterSuccDialogPage extends BaseAccountDialogFragment implements View.OnClickListener {
    private String ucid;
    private String password;
    /**
     * Starts true and is cleared only through markNotFirstEntry.
     */
    private boolean firstEntry = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.fr_dialog_reg_ucid_succ, container, false);
            layoutParams = contentView.getLayoutParams();
        } else if (layoutParams != null) {
            contentView.setLayoutParams(layoutParams);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView)findViewInContent(R.id.register_title)).setText(R.string.string_title_ucid_register_succ);

        findViewInContent(R.id.btn_close).setOnClickListener(this);
        findViewInContent(R.id.btn_login).setOnClickListener(this);
        findViewInContent(R.id.btn_license).setOnClickListener(this);

        Bundle arguments = this.getBundleArguments();
        // Without "args", the fields stay as the layout set them and ucid and password stay null,
        // so the login button does nothing.
        if (arguments != null && arguments.containsKey("args")) {
            FragmentArgs fragmentArgs = (FragmentArgs)arguments.getParcelable("args");
            JSONObject json = null;

            try {
                // optString returns an empty string for a missing key, and the login button then
                // rejects it through its isEmpty check.
                json = new JSONObject(fragmentArgs.data);
                this.ucid = json.optString("ucid");
                this.password = json.optString("password");
                ((EditText)this.findViewInContent(R.id.input_ucid)).setText(this.ucid);
                ((EditText)this.findViewInContent(R.id.input_pwd)).setText(this.password);
            } catch (JSONException e) {
                // On malformed JSON the error is logged and both values stay null, since the
                // failure happens before any optString call.
                Logger.error();
            }
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_close:
                AccountManager.getInstance().onDialogClosed();
                if (!AccountUtil.isLoggedIn()) {
                    LoginManager.getInstance();
                    LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, -1, false);
                }
                break;
            case R.id.btn_login:
                // Login runs only while the page is attached to a live activity and both
                // credentials are non-empty.
                if (this.isPageActive() && !TextUtils.isEmpty(this.ucid) && !TextUtils.isEmpty(this.password)) {
                    LoadingDialog loadingDialog = UiHelper.showLoading(this.getActivity(), "正在轻松登录...");
                    RegisterLoginCallback callback = new RegisterLoginCallback(this, loadingDialog);
                    GameRequest request = new GameRequest();
                    request.account = this.ucid;
                    request.accountType = 0;
                    request.password = this.password;
                    request.savePassword = true;
                    request.autoLogin = true;
                    request.captcha = null;
                    // The password is the plain value from the arguments, so useSavedPassword is
                    // 0; afterRegister 1 marks the login as following registration.
                    request.useSavedPassword = 0;
                    request.loginSource = 1;
                    request.afterRegister = 1;
                    RequestDispatcher.sendGameRequest(request, callback);
                }
                break;
            case R.id.btn_license:
                if (this.isPageActive()) {
                    // Opens the licence page only while this page is active.
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountLicenceFragment.class.getName(), null, false, 2);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Always returns false, so a caller can clear the flag and use the result in one expression.
     */
    public static boolean markNotFirstEntry(AccountUcidRegisterSuccDialogPage page) {
        page.firstEntry = false;
        return false;
    }
}
