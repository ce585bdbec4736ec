/*
 * Lets a guild without a management password set one. The page reads the guild id from its
 * arguments. On submit it checks that the password is non-empty and was typed the same twice, then
 * sends a password change request. The reply comes back to this page, which either toasts success
 * and leaves, or toasts the resolved error and stays so the user can try again.
 */
package cn.brivovia.guild.biz.management.guildpassword;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.gamemanager.R;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;

import unnamed.ErrorMessageResolver;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.SetPasswordRunnable;
import unnamed.TitleBarListener;
import unnamed.ToastUtil3;

/**
 * 设置公会管理密码: the president of a guild without a management password sets one (typed twice).
 */
public class GuildSetPasswordFragment extends GuildBaseFragment implements View.OnClickListener, RequestManager.RequestListener {

    private EditText passwordInput;
    private EditText confirmInput;
    /**
     * Read from the "guildId" argument when the view is first built; Bundle.getLong gives 0 when
     * the key is absent, and that 0 is sent as is.
     */
    private long guildId;

    /**
     * These give code outside the class the password field and the hosting activity; the activity
     * is null while the fragment is detached.
     */
    public static EditText getInputView(GuildSetPasswordFragment fragment) {
        return fragment.passwordInput;
    }

    public static Context getInputContext(GuildSetPasswordFragment fragment) {
        return fragment.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a call made while contentView is null inflates and wires the views and posts the
        // runnable; later calls skip all of it.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_set_password_fragment, null);
            SubToolBar toolBar = (SubToolBar) findViewInContent(R.id.toolbar);
            toolBar.setTitle(application.getString(R.string.guild_set_password_title));
            toolBar.listener = new TitleBarListener() {
                @Override
                public void onBackClick() {
                    onBackPressed();
                }
            };
            passwordInput = (EditText) findViewInContent(R.id.new_password_input);
            confirmInput = (EditText) findViewInContent(R.id.password_confirm_input);
            findViewInContent(R.id.submit).setOnClickListener(this);
            Bundle args = getBundleArguments();
            if (args != null) {
                guildId = args.getLong("guildId");
            }
            passwordInput.post(new SetPasswordRunnable(this));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        String password = passwordInput.getText().toString();
        // Only an empty field is refused, so a password of spaces passes; if the two entries
        // differ, for example "abc" and "abd", nothing is sent.
        if (TextUtils.isEmpty(password)) {
            ToastUtil3.showToastRes(R.string.guild_set_password_empty);
        } else if (!password.equals(confirmInput.getText().toString())) {
            ToastUtil3.showToastRes(R.string.password_different);
        } else {
            showLoadingMessage(R.string.guild_request_data);
            // No original password: the guild's first one is set.
            RequestSender.getInstance().sendRequest(RequestFactory.createPasswordChangeRequest(guildId, "", password), this);
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Loading is hidden before the isAdded check, so it is dismissed even when the page has
        // already been detached.
        hideLoading();
        if (isAdded()) {
            ToastUtil3.showToastRes(R.string.guild_modify_success);
            onBackPressed();
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        hideLoading();
        String text = ErrorMessageResolver.resolve(errorCode, message);
        // An empty resolved text shows no toast; either way the page stays open with the inputs
        // kept.
        if (!TextUtils.isEmpty(text)) {
            ToastUtil3.showToast(text);
        }
    }
}
