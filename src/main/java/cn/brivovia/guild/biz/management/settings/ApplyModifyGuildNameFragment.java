/*
 * Guild rename screen: shows the current name and the allowed rename count from the fragment
 * arguments, and collects a new name plus the guild password. Input handlers and text watchers
 * built in `onCreateView` receive this fragment and report back through the static helpers at the
 * bottom. They set the `nameValid` and `passwordValid` flags and show or hide error text, and
 * `updateSubmitState` enables the submit button only when both flags are true. Submitting opens a
 * confirmation dialog. `submitRename` reads the inputs, remembers the new name and sends the
 * rename request with this fragment as listener. The reply either updates the name, broadcasts the
 * change and closes the page, or routes the error to a field or a toast.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import unnamed.ApplyModifyGuildNameAction;
import unnamed.CustomDialog;
import unnamed.GuildNameConfirmListener;
import unnamed.GuildNameInputListener;
import unnamed.GuildNameLengthWatcher;
import unnamed.GuildNameWatcher;
import unnamed.ApplyModifyGuildNameTitleBarListener;
import unnamed.InputTransformerFactory;
import unnamed.RequestSender;
import unnamed.ToastUtil3;
import unnamed.StringUtil;

/**
 * 公会改名
 */
public class ApplyModifyGuildNameFragment extends GuildBaseFragment implements View.OnClickListener, RequestManager.RequestListener {

    /**
     * 自定义标题栏
     */
    private SubToolBar toolBar;

    /**
     * 公会名称
     */
    private TextView currentName;

    /**
     * 改名次数
     */
    private TextView renameCountText;

    /**
     * 密码输入错误
     */
    private TextView passwordError;

    /**
     * 新公会名输入错误
     */
    private TextView nameError;

    /**
     * 公会已有名称
     */
    private String oldName;

    /**
     * 公会新名称
     */
    private String newName;

    /**
     * 最大可改次数
     */
    private int maxRenameCount;

    /**
     * 公会名输入框
     */
    private ClearEditText nameInput;

    /**
     * 公会密码输入框
     */
    private ClearEditText passwordInput;

    /**
     * 提交申请按钮
     */
    private Button submitButton;

    /**
     * 公会名称检验
     */
    private boolean nameValid;

    /**
     * 公会密码校验
     */
    private boolean passwordValid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and kept in `contentView`, so a recreated view
        // reuses the same inputs, listeners and entered text.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_apply_modify_guild_name, null);

            // The arguments are expected to carry both keys; a missing rename count reads as 0
            // through `Bundle.getInt`.
            Bundle args = getBundleArguments();
            oldName = args.getString("bundle_guild_name");
            maxRenameCount = args.getInt("bundle_max_rename_count");

            // 初始化自定义标题栏
            toolBar = (SubToolBar) findViewInContent(R.id.toolbar);
            toolBar.listener = new ApplyModifyGuildNameTitleBarListener(this);
            toolBar.setTitle(application.getString(R.string.guild_apply_modify_guild_name_title));

            // 初始化详细信息
            renameCountText = (TextView) findViewInContent(R.id.entry_guild_name_rename_count);
            renameCountText.setText(application.getString(R.string.guild_apply_modify_guild_name_text, maxRenameCount));

            currentName = (TextView) findViewInContent(R.id.entry_guild_old_name);
            currentName.setText(oldName);

            nameError = (TextView) findViewInContent(R.id.error_entry_guild_name);
            passwordError = (TextView) findViewInContent(R.id.error_entry_guild_password);

            nameInput = (ClearEditText) findViewInContent(R.id.entry_guild_name);
            nameInput.setHint(R.string.guild_apply_modify_guild_name_hint_2);
            // New names are limited to 12 characters at input time.
            nameInput.setMaxLength(12);

            passwordInput = (ClearEditText) findViewInContent(R.id.entry_guild_password);
            passwordInput.setHint(R.string.guild_apply_modify_guild_name_hint);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordInput.setPasswordStyle();

            submitButton = (Button) findViewInContent(R.id.btn_ok);
            submitButton.setOnClickListener(this);

            // The handlers and watchers get this fragment and later call the static helpers below
            // to flip the validity flags and refresh the submit button.
            nameInput.setInputHandler(InputTransformerFactory.create(new GuildNameInputListener(this)));
            passwordInput.setInputHandler(InputTransformerFactory.create(new GuildNameConfirmListener(this)));

            nameInput.addTextChangedListener(new GuildNameWatcher(this));
            passwordInput.addTextChangedListener(new GuildNameLengthWatcher(this));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        // While visible, the window pans instead of resizing when the keyboard opens; `onStop`
        // puts the mode back to unspecified so other screens are not affected.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onStart();
    }

    @Override
    public void onStop() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        super.onStop();
    }

    /**
     * 隐藏名称错误提示
     */
    private void hideNameError() {
        nameError.setVisibility(View.GONE);
    }

    /**
     * 显示名称错误提示
     *
     * @param text 错误信息
     */
    private void showNameError(CharSequence text) {
        nameError.setVisibility(View.VISIBLE);
        nameError.setText(text);
    }

    /**
     * 隐藏密码错误提示
     */
    private void hidePasswordError() {
        passwordError.setVisibility(View.GONE);
    }

    /**
     * 显示密码错误提示
     *
     * @param text 错误信息
     */
    private void showPasswordError(CharSequence text) {
        passwordError.setVisibility(View.VISIBLE);
        passwordError.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Errors from an earlier attempt are cleared first, so only the messages from the
                // coming request's reply are shown.
                hideNameError();
                hidePasswordError();

                FragmentActivity activity = getActivity();
                // `getActivity()` is null once the fragment is detached; in that case no dialog is
                // shown and nothing is submitted.
                if (activity != null) {
                    new CustomDialog.Builder(activity)
                            .setTitle(application.getString(R.string.account_tip_title))
                            .setCancelText(application.getString(R.string.guild_apply_modify_guild_name_cancel))
                            .enableCancelButton()
                            .setConfirmText(application.getString(R.string.forum_dialog_ok))
                            .setConfirmListener(new ApplyModifyGuildNameAction(this))
                            .setMessage(application.getString(R.string.guild_apply_modify_guild_name_message, maxRenameCount))
                            .build()
                            .show();
                }
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The loading indicator from `submitRename` is hidden before anything else, on success and
        // on error alike.
        hideLoading();

        // 更新公会名称
        currentName.setText(newName);

        // 提示改名成功
        ToastUtil3.showToast(R.string.guild_apply_modify_guild_name_toast);

        // 通知公会名称已更改
        Bundle data = new Bundle();
        data.putString("guild_name", newName);
        // Other listeners learn the new name under the "guild_name" key of the "guild_info_change"
        // notification.
        sendNotification("guild_info_change", data);

        // 后退
        onBackPressed();
    }

    @Override
    public void onRequestError(Request request, Bundle errorBundle, int error, int state, String displayMessage) {
        hideLoading();

        // Only codes 5002000 through 5003999 get field-level handling. For example, 5002650 shows
        // under the password field, 5002670 becomes a toast, 5002100 shows under the name field,
        // and 6000000 falls outside the range and is toasted.
        if (error >= 5002000 && error <= 5003999) {
            switch (error) {
                case 5002650: // 公会密码错误
                    showPasswordError(displayMessage);
                    break;

                case 5002670:
                    // 提示改名失败
                    ToastUtil3.showToastMessage(displayMessage);
                    break;

                // 暂时将公会相关的其他错误消息显示到名称EditText上
                default:
                    showNameError(displayMessage);
                    break;
            }
        } else {
            ToastUtil3.showToastMessage(displayMessage);
        }
    }

    /**
     * These three accessors all return the same `application` field for helper classes outside
     * this fragment.
     */
    public static BrivoViaClientApplication getApplication(ApplyModifyGuildNameFragment fragment) {
        return fragment.application;
    }

    public static void showNameErrorOf(ApplyModifyGuildNameFragment fragment, CharSequence text) {
        fragment.showNameError(text);
    }

    public static boolean setNameValid(ApplyModifyGuildNameFragment fragment, boolean state) {
        // The assignment expression returns the value just stored, so the result always equals
        // `state`.
        return fragment.nameValid = state;
    }

    public static BrivoViaClientApplication getAppInstance(ApplyModifyGuildNameFragment fragment) {
        return fragment.application;
    }

    public static void showPasswordErrorOf(ApplyModifyGuildNameFragment fragment, CharSequence text) {
        fragment.showPasswordError(text);
    }

    public static boolean setPasswordValid(ApplyModifyGuildNameFragment fragment, boolean state) {
        return fragment.passwordValid = state;
    }

    public static void hideNameErrorOf(ApplyModifyGuildNameFragment fragment) {
        fragment.hideNameError();
    }

    public static BrivoViaClientApplication getAppContext(ApplyModifyGuildNameFragment fragment) {
        return fragment.application;
    }

    public static void hidePasswordErrorOf(ApplyModifyGuildNameFragment fragment) {
        fragment.hidePasswordError();
    }

    public static void updateSubmitState(ApplyModifyGuildNameFragment fragment) {
        // Both flags must be true. For example, a valid name with a password that has not passed
        // its watcher leaves the button disabled.
        fragment.submitButton.setEnabled(fragment.nameValid && fragment.passwordValid);
    }

    public static void submitRename(ApplyModifyGuildNameFragment fragment) {
        // 显示正在改名
        fragment.showLoading(R.string.guild_apply_modify_guild_name_loading, true);

        // 获取所有需要的信息
        fragment.newName = fragment.nameInput.getText().toString().trim();
        String passwordRaw = fragment.passwordInput.getText().toString().trim();

        // 发送请求
        RequestSender sender = RequestSender.getInstance();
        String name = fragment.newName;
        Request request = new Request(50068);
        request.setRequestPath("/api/guild.basic.rename");
        // The password is sent, after `ToastUtil3.encodePassword`, only when it is non-empty after
        // trimming; otherwise the request carries just "newName".
        if (!StringUtil.isEmpty(passwordRaw)) {
            request.put("password", ToastUtil3.encodePassword(passwordRaw));
        }
        request.put("newName", name);
        // This fragment is the listener, so the reply arrives in `onRequestFinished` or
        // `onRequestError` above.
        sender.sendRequest(request, fragment);
    }
}
