/*
 * Changes a guild's management password through a form with old, new and confirm fields, a
 * show-password toggle and a forgot-password link. Watchers, input listeners and transformers in
 * other classes get this fragment and report back through the static helpers at the end, which set
 * the three validity flags, toggle the error labels and enable the submit button. Submitting
 * checks each field's isValid, requires a non-empty old password and a matching confirmation, then
 * sends a request whose outcome arrives in onRequestFinished or onRequestError. The view tree and
 * guildId are set up only when contentView is first created.
 */
package cn.brivovia.guild.biz.management.settings;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import unnamed.ErrorMessageResolver;
import unnamed.GuildPasswordFirstInputListener;
import unnamed.GuildPasswordFirstWatcher;
import unnamed.GuildPasswordFourthInputListener;
import unnamed.GuildPasswordModifyToolbarListener;
import unnamed.GuildPasswordSecondInputListener;
import unnamed.GuildPasswordSecondWatcher;
import unnamed.GuildPasswordThirdInputListener;
import unnamed.GuildPasswordThirdWatcher;
import unnamed.GuildPasswordVisibilityClickListener;
import unnamed.InputTransformerFactory;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

/**
 * 修改公会管理密码
 *
 */
public class GuildPasswordModifyFragment extends GuildBaseFragment implements View.OnClickListener, RequestManager.RequestListener {
    
    private SubToolBar toolBar;
    private ScrollView scrollView;
    private ClearEditText oldPasswordInput;
    private ClearEditText newPasswordInput;
    private ClearEditText confirmPasswordInput;
    private CheckedTextView showPasswordCheck;
    private TextView oldPasswordError;
    private TextView confirmError;
    private Button submitButton;
    
    /**
     * Read from the "guildId" argument; it stays 0 if no arguments were passed.
     */
    private long guildId;
    /**
     * These three flags are set only through the static setters and are read only by
     * updateSubmitButton to decide whether submit is enabled.
     */
    private boolean oldPasswordValid = false;
    private boolean newPasswordValid = false;
    private boolean confirmPasswordValid = false;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Everything below runs once per cached view, including capturing the activity as context
        // for hiding the keyboard later.
        if (contentView == null) {
            this.context = getActivity();
            contentView = inflater.inflate(R.layout.fragment_layout_guild_management_password_modify, null);
            
            toolBar = (SubToolBar) findViewInContent(R.id.toolbar);
            toolBar.listener = new GuildPasswordModifyToolbarListener(this);  
            
            toolBar.setTitle(application.getString(R.string.guild_management_password_modify));
            
            scrollView = (ScrollView) findViewInContent(R.id.scrollview);
            
            // Clicks on the background go to onClick, whose first step hides the keyboard and
            // clears focus.
            View topLayout = findViewInContent(R.id.top_layout);//点击隐藏键盘
            topLayout.setOnClickListener(this);
            
            TextView forgetPasswordTextView = (TextView)contentView.findViewById(R.id.forget_password);
            forgetPasswordTextView.getPaint().setAntiAlias(true);//抗锯齿
            forgetPasswordTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            forgetPasswordTextView.setOnClickListener(this);
            
            oldPasswordInput = (ClearEditText) findViewInContent(R.id.old_password_input);
            oldPasswordInput.setHint(R.string.guild_management_password_old_hint);
            // Each field is capped at 12 characters and set to the password input type before
            // initInput and the listeners are attached.
            oldPasswordInput.setMaxLength(12);
            oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            oldPasswordInput.initInput();
            oldPasswordInput.addTextChangedListener(new GuildPasswordFirstWatcher(this));
            oldPasswordInput.addTransformer(InputTransformerFactory.create(new GuildPasswordFirstInputListener(this)));
            
            newPasswordInput = (ClearEditText) findViewInContent(R.id.new_password_input);
            newPasswordInput.setHint(R.string.guild_management_password_new_hint);
            newPasswordInput.setMaxLength(12);
            newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordInput.initInput();
            newPasswordInput.addTextChangedListener(new GuildPasswordSecondWatcher(this));
            newPasswordInput.addTransformer(InputTransformerFactory.create(new GuildPasswordSecondInputListener(this)));
            
            confirmPasswordInput = (ClearEditText) findViewInContent(R.id.password_confirm_input);
            confirmPasswordInput.setHint(R.string.guild_management_password_confirm_hint);
            confirmPasswordInput.setMaxLength(12);
            confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPasswordInput.initInput();
            confirmPasswordInput.addTextChangedListener(new GuildPasswordThirdWatcher(this));
            // The confirm field is linked to the new field and the new field to the confirm field,
            // so each field's transformer is given the other field as well as its own listener.
            confirmPasswordInput.addTransformer(InputTransformerFactory.createLinked(newPasswordInput, new GuildPasswordThirdInputListener(this)));
            newPasswordInput.addTransformer(InputTransformerFactory.createLinked(confirmPasswordInput, new GuildPasswordFourthInputListener(this)));
            showPasswordCheck = (CheckedTextView) contentView.findViewById(R.id.show_password_check);
            showPasswordCheck.setOnClickListener(new GuildPasswordVisibilityClickListener(this));
            // Called once after all three fields exist, so the masking matches the checkbox's
            // starting state.
            updatePasswordVisibility();
            
            confirmError = (TextView) findViewInContent(R.id.password_confirm_error);
            // Both error labels start hidden with default text; showOldPasswordError and
            // showConfirmError can later replace that text.
            confirmError.setText(R.string.password_different); // 初始状态
            confirmError.setVisibility(View.GONE);
            oldPasswordError = (TextView) findViewInContent(R.id.old_password_error);
            oldPasswordError.setText(R.string.guild_management_password_error);
            oldPasswordError.setVisibility(View.GONE);
            
            submitButton = (Button) findViewInContent(R.id.submit);
            submitButton.setOnClickListener(this);
            
            Bundle bundleArguments = getBundleArguments();
            if (bundleArguments != null) {
                this.guildId = bundleArguments.getLong("guildId");
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void updatePasswordVisibility() {
        // Checked shows all three fields in plain text; unchecked masks all three.
        if (showPasswordCheck.isChecked()) {
            oldPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            oldPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    
    /**
     * The null checks cover calls made before onCreateView has found the labels.
     */
    private void hideOldPasswordError() {
        if (oldPasswordError != null) oldPasswordError.setVisibility(View.GONE);        
    }
    
    private void showOldPasswordError(CharSequence errorMessage) {
        if (oldPasswordError != null) {
            oldPasswordError.setText(errorMessage);
            oldPasswordError.setVisibility(View.VISIBLE);
        }
    }
    
    private void hideConfirmError() {
        if (confirmError != null) confirmError.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every click, including a background click with no matching case, first hides the
        // keyboard and clears focus.
        hideKeyboard();
        scrollView.clearFocus();
        switch (v.getId()) {
            // 完成
            case R.id.submit:
                ToastUtil3.hideSoftInput(context, confirmPasswordInput.getWindowToken());
                // When any field reports invalid, the click does nothing else and shows no error.
                if (oldPasswordInput.isValid() && newPasswordInput.isValid() && confirmPasswordInput.isValid()) {
                    final String oldPassword = oldPasswordInput.getText().toString();//老密码
                    final String newPasswod = newPasswordInput.getText().toString();//新密码
                    final String confirmPassword = confirmPasswordInput.getText().toString();//输入确认密码
                    // After the fields pass isValid, a blank old password or a confirmation that
                    // differs from the new one, such as "abc123" against "abc124", only reveals
                    // the confirm error label.
                    if((!TextUtils.isEmpty(oldPassword))//老密码不能为空
                            &&newPasswod.equals(confirmPassword)) {//两次次密码输入要一致
                        hideOldPasswordError();
                        hideConfirmError();
                        showLoading(R.string.guild_in_processing, true);
                        // Both error labels are hidden and a loading indicator shown before the
                        // request is sent; this fragment receives the result through
                        // RequestManager.RequestListener.
                        RequestSender.getInstance().sendRequest(RequestFactory.createPasswordChangeRequest(guildId, oldPassword, newPasswod), this);
                    } else {
                        if(confirmError != null) confirmError.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // 忘记密码
            case R.id.forget_password:
                // The click is logged to statistics before the find-password page is opened.
                StatisticsTracker.getInstance().trackClick("btn_forgetmngpassword", "xgglmm_all");
                startFragment(GuildFindPasswordFragment.class);
                break;
        }
    }
    
    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // Resets the form's own scroll position after the base class has handled its part.
        scrollView.scrollTo(0, 0);
    }
    
    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Loading is hidden for every finished request, before the type check and before the check
        // that the fragment is still attached.
        hideLoading();
        // The toast and back navigation run only while the view exists and the fragment is
        // attached; only request type 50040 is handled.
        if (contentView != null && isAdded()) {
            switch (request.getRequestType()) {
                //修改公会管理密码
                case 50040: 
                    ToastUtil3.showToastRes(R.string.guild_modify_success); 
                    
                    onBackPressed();//关闭页面
                    break;
            }
        }
    }
    
    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int subErrorCode, String errorMessage) {
        // Loading is hidden for every error; only type 50040 produces a message, using the
        // resolved text when it is not empty and a generic failure string otherwise.
        hideLoading();
        switch (request.getRequestType()) {
            case 50040: 
                String pairMessage = ErrorMessageResolver.resolve(errorCode, errorMessage);
                if (TextUtils.isEmpty(pairMessage)) {
                    pairMessage = application.getString(R.string.guild_modify_fail);
                } 
                ToastUtil3.showToast(pairMessage);

                // For this error code the old-password label is shown and the old field is cleared
                // so it must be typed again.
                if(errorCode == 5002650) { //老密码错误
                    showOldPasswordError(application.getString(R.string.guild_management_password_error));
                    if(oldPasswordInput!= null) {
                        oldPasswordInput.setText("");
                    }
                }
                break;
        }
    }
    
    /**
     * Submit is enabled only when all three validity flags are true; any false flag disables it.
     */
    public static void updateSubmitButton(GuildPasswordModifyFragment f) {
        if (f.oldPasswordValid && f.newPasswordValid && f.confirmPasswordValid) {
            f.submitButton.setEnabled(true);
        } else {
            f.submitButton.setEnabled(false);
        }
    }
    
    public static void showOldPasswordError(GuildPasswordModifyFragment f, CharSequence errorMessage) {
        f.showOldPasswordError(errorMessage);
    }
    
    /**
     * Returns the value it stores so callers can set the flag and use the result in the same
     * expression; the other two setters below do the same.
     */
    public static boolean setOldPasswordValid(GuildPasswordModifyFragment f, boolean valid) {
        f.oldPasswordValid = valid;
        return valid;
    }
    
    public static void hideOldPasswordError(GuildPasswordModifyFragment f) {
        f.hideOldPasswordError();
    }
    
    /**
     * Unlike the private version above, this replaces the confirm label's text with the given
     * message before showing it.
     */
    public static void showConfirmError(GuildPasswordModifyFragment f, CharSequence errorMessage) {
        if (f.confirmError != null) {
            f.confirmError.setText(errorMessage);
            f.confirmError.setVisibility(View.VISIBLE);
        }
    }
    
    public static boolean setNewPasswordValid(GuildPasswordModifyFragment f, boolean valid) {
        f.newPasswordValid = valid;
        return valid;
    }
    
    public static void hideConfirmError(GuildPasswordModifyFragment f) {
        f.hideConfirmError();
    }
    
    public static boolean setConfirmPasswordValid(GuildPasswordModifyFragment f, boolean valid) {
        f.confirmPasswordValid = valid;
        return valid;
    }
    
    public static CheckedTextView getShowPasswordCheck(GuildPasswordModifyFragment f) {
        return f.showPasswordCheck;
    }
    
    /**
     * Static bridge so the visibility click listener can re-apply masking after toggling the
     * checkbox it gets from getShowPasswordCheck.
     */
    public static void updatePasswordVisibility(GuildPasswordModifyFragment f) {
        f.updatePasswordVisibility();
    }
    
    public static ClearEditText getConfirmInput(GuildPasswordModifyFragment f) {
        return f.confirmPasswordInput;
    }
    
    /**
     * Returns the activity captured in onCreateView; it is null before the first view is created.
     */
    public static Context getContext(GuildPasswordModifyFragment f) {
        return f.context;
    }
}
