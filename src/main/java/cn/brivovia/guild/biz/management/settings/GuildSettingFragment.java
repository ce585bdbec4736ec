/*
 * Builds a guild settings screen that sends taps on its rows to other settings fragments, and lets
 * the user change the guild's join permission or dismiss the guild through network requests.
 * onCreateView sets the view up once. It reads guildId, role types and privilege from the
 * arguments to decide which rows are visible, then asks for the guild info asynchronously to fill
 * the prefix and join permission labels. A new join permission is applied to guildInfo and the
 * label before the server answers. The old value is kept in previousJoinPermission so
 * onRequestError can restore it. dismissGuild sends the dismiss request with a password, and its
 * answer comes back through onRequestFinished or onRequestError, which open result or password
 * dialogs built by the static helpers.
 */
package cn.brivovia.guild.biz.management.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.authority.GuildAuthorityManagementFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.List;

import unnamed.CustomDialog;
import unnamed.GuildDismissAction;
import unnamed.GuildSettingDismissListener;
import unnamed.GuildSettingHideKeyboardAction;
import unnamed.GuildSettingHideKeyboardCancelAction;
import unnamed.GuildSettingHideKeyboardDismissAction;
import unnamed.GuildSettingKeyboardDismissAction;
import unnamed.GuildSettingNoOpAction;
import unnamed.GuildSettingOperationAction;
import unnamed.GuildSettingTextSubmitAction;
import unnamed.GuildSettingToolbarListener;
import unnamed.GuildNameSubmitAction;
import unnamed.ToastUtil;
import unnamed.ErrorMessageResolver;
import unnamed.RequestSender;
import unnamed.ToastUtil3;
import unnamed.NetworkUtil;

/**
 * Acts as its own click, touch and request listener, so every row tap and both request types
 * (50037 and 50056) are routed through the switch statements below.
 */
public class GuildSettingFragment extends GuildBaseFragment implements View.OnClickListener, View.OnTouchListener, RequestManager.RequestListener {
    private SubToolBar toolBar;
    private ScrollView scrollView;
    private TextView joinPermissionText;
    private long guildId;
    TextView prefixText;
    /**
     * Label for join permission value n is at index n - 1, matching the option values "1", "2",
     * "3" offered in onClick.
     */
    private String[] joinPermissionLabels;
    GuildInfo guildInfo;
    /**
     * Set in onCreateView from the role types. It controls row visibility and the is_president
     * flag passed to every child fragment.
     */
    private boolean president = false;
    private View authorityItem;
    private TextView dismissButton;
    private Context context;
    private View passwordItem;
    /**
     * Join permission in effect before the latest change, written just before the update request
     * is sent and restored if that request fails.
     */
    int previousJoinPermission = 1;

    /**
     * Shows the label of the given join permission; values out of range fall back to the first label.
     *
     * @param joinPermission
     */
    private void setJoinPermissionText(int joinPermission) {
        // Returns silently when called before onCreateView has found the text view and loaded the
        // labels.
        if (joinPermissionText == null || joinPermissionLabels == null) {
            return;
        }
        // With three labels, 0 or 4 becomes 1 and shows labels[0], while 2 shows labels[1]; this
        // keeps the array index in range.
        if (joinPermission <= 0 || joinPermission > joinPermissionLabels.length) {
            joinPermission = 1;
        }
        joinPermissionText.setText(joinPermissionLabels[joinPermission - 1]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView survives view recreation, so lookups, listeners and the guild info request
        // run only on the first call.
        if (contentView == null) {
            context = getActivity();
            contentView = inflater.inflate(R.layout.guild_guild_setting_2, null);
            scrollView = ((ScrollView) findViewInContent(R.id.common_settings_scroll));

            toolBar = ((SubToolBar) findViewInContent(R.id.forum_msg_sub_toolbar));
            toolBar.listener = new GuildSettingToolbarListener(this);
            toolBar.setTitle(application.getString(R.string.guild_guild_setting_title_2));
            toolBar.setMoreVisible(true);

            contentView.findViewById(R.id.guild_guild_setting_3).setOnClickListener(this);
            contentView.findViewById(R.id.guild_guild_setting_4).setOnClickListener(this);
            authorityItem = contentView.findViewById(R.id.guild_authority_item);
            authorityItem.setOnClickListener(this);
            contentView.findViewById(R.id.guild_guild_setting_5).setOnClickListener(this);
            contentView.findViewById(R.id.guild_guild_setting_6).setOnClickListener(this);
            contentView.findViewById(R.id.guild_guild_setting_7).setOnClickListener(this);
            passwordItem = contentView.findViewById(R.id.guild_password_item);
            passwordItem.setOnClickListener(this);
            dismissButton = (TextView) findViewInContent(R.id.guild_dismiss_button);
            dismissButton.setOnClickListener(this);

            prefixText = (TextView) contentView.findViewById(R.id.guild_prefix_text);
            joinPermissionText = (TextView) contentView.findViewById(R.id.guild_join_permission_text);

            // Loaded from the same array that onClick passes as OptionLabels, so clamping against
            // its length matches the option list.
            joinPermissionLabels = getResources().getStringArray(R.array.guild_join_permission_labels);

            Bundle bundle = getBundleArguments();
            // Bundle.getLong yields 0 when the key is absent.
            guildId = bundle.getLong("guildId");
            Privilege privilege = bundle.getParcelable("myPrivilege");

            // 身份处理
            int[] roleTypes = bundle.getIntArray("myRoleTypes");
            // Reset before the scan so a reused instance cannot keep an old value. Any role type
            // equal to 9 makes the user president.
            president = false;
            if (roleTypes != null) {
                for (int i = 0; i < roleTypes.length; i++) {
                    if (roleTypes[i] == 9) {
                        president = true;
                        break;
                    }
                }
            }

            // 解散公会,权限处理
            boolean isContains = false;
            if (privilege != null) {
                List<PrivilegeInfo> privilegeInfoList = privilege.privilegeInfoList;
                if (privilegeInfoList != null) {
                    for (PrivilegeInfo privilegeInfo : privilegeInfoList) {
                        // The dismiss button is made visible only when some privilege code equals
                        // the dismiss node string. Otherwise it keeps the visibility from the
                        // layout.
                        if (application.getString(R.string.node_type_dismiss).equals(privilegeInfo.code)) {
                            isContains = true;
                            break;
                        }
                    }
                }
            }
            if (isContains && dismissButton != null) {
                dismissButton.setVisibility(View.VISIBLE);
            }

            // Presidents see both the password and authority rows. Others have the authority row
            // hidden, while the password row keeps its layout visibility.
            if (president) {
                passwordItem.setVisibility(View.VISIBLE);
                authorityItem.setVisibility(View.VISIBLE);
            } else {
                authorityItem.setVisibility(View.GONE);
            }

            // The answer arrives later. Until then guildInfo is null, so the join permission row
            // preselects 1 and ignores the chosen option.
            sendMessageForResult("guild_info_get_info", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (bundle != null) {
                        boolean result = bundle.getBoolean("result");
                        GuildInfo info = bundle.getParcelable("guild_info");
                        if (result) {
                            guildInfo = info;
                            // getGuildInfo returns the guildInfo assigned just above, and
                            // setJoinPermissionText clamps the value into the label range.
                            setJoinPermissionText(getGuildInfo(GuildSettingFragment.this).joinPermisson);

                            String prefix = getGuildInfo(GuildSettingFragment.this).prefix;
                            // An empty or null prefix leaves the text view as the layout set it.
                            if (prefixText != null && !TextUtils.isEmpty(prefix)) {
                                prefixText.setText(prefix);
                            }
                        }
                    }
                }
            });
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Every target fragment receives guildId and is_president as 1 or 0. The cases below only
        // add extra keys.
        Bundle bundle = new Bundle();
        bundle.putLong("guildId", guildId);
        bundle.putInt("is_president", president ? 1 : 0);
        switch (v.getId()) {
            case R.id.guild_guild_setting_3:
                // 公会信息设置
                startFragment(GuildInfoSettingsFragment.class, bundle);
                break;
            case R.id.guild_guild_setting_4:
                // 公会简称
                bundle.putString("prefix", prefixText.getText().toString());
                startFragmentForResult(GuildEditPrefixFragment.class, bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                    }
                });
                break;
            case R.id.guild_authority_item:
                // 权限管理
                startFragment(GuildAuthorityManagementFragment.class, bundle);
                break;
            case R.id.guild_guild_setting_5:
                startFragment(GuildAdminTitleSettingFragment.class, bundle);
                break;
            case R.id.guild_guild_setting_6:
                startFragment(GuildMemberLevelSettingFragment.class, bundle);
                break;
            case R.id.guild_guild_setting_7:
                bundle.putStringArray("OptionLabels", getResources().getStringArray(R.array.guild_join_permission_labels));
                bundle.putStringArray("OptionValues", new String[]{"1", "2", "3"});
                bundle.putString("PageTitle", application.getString(R.string.guild_guild_setting_title));
                // Defaults to 1 when guild info has not loaded yet, then clamps exactly as
                // setJoinPermissionText does. With three labels, a stored 5 becomes "1".
                int joinPermission = 1;
                if (guildInfo != null) {
                    joinPermission = guildInfo.joinPermisson;
                }
                if (joinPermission <= 0 || joinPermission > joinPermissionLabels.length) {
                    joinPermission = 1;
                }
                bundle.putString("SelectedValue", String.valueOf(joinPermission));
                startFragmentForResult(GuildOptionFragment.class, bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle == null) {
                            return;
                        }
                        // Parses the selected option value, which is one of the strings put in
                        // OptionValues above.
                        int joinPermission = Integer.valueOf(bundle.getString("result"));
                        // Sends nothing if guild info is missing or the choice equals the current
                        // value, so reselecting the same option costs no request.
                        if (guildInfo != null && guildInfo.joinPermisson != joinPermission) {
                            // Saves the old value first, then updates the model and label before
                            // the server answers. onRequestError restores the saved value.
                            previousJoinPermission = guildInfo.joinPermisson;
                            guildInfo.joinPermisson = joinPermission;
                            setJoinPermissionText(joinPermission);

                            // 设置公会加入权限
                            RequestSender sender = RequestSender.getInstance();
                            long guildID = guildInfo.guildID;
                            // Type 50056 is the key that onRequestFinished and onRequestError
                            // switch on. Caching is turned off so the update is not answered from
                            // a cache.
                            Request request = new Request(50056);
                            request.setRequestPath("/api/guild.basic.updateGuild");
                            request.put("guildId", guildID);
                            request.put("joinPermission", joinPermission);
                            request.setMemoryCacheEnabled(false);
                            request.setDataCacheEnabled(false);
                            sender.sendRequest(request, GuildSettingFragment.this);
                        }
                    }
                });
                break;
            case R.id.guild_password_item:
                startFragment(GuildPasswordModifyFragment.class, bundle);
                break;
            case R.id.guild_dismiss_button:
                // Only asks for confirmation here. The positive button hands this fragment to
                // GuildSettingOperationAction.
                new CustomDialog.Builder(getActivity()).setTitle(application.getString(R.string.guild_edit_army_group_title)).
                        setCanClickOutside(true).
                        setTextMsg(application.getString(R.string.guild_guild_setting_text_3)).
                        setNegativeBtnText(application.getString(R.string.guild_apply_modify_guild_name_cancel)).
                        setDefaultNegativeBtn().
                        setPositiveBtnText(application.getString(R.string.guild_guild_setting_ok_2)).
                        setPositiveBtnListener(new GuildSettingOperationAction(GuildSettingFragment.this)).create().show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the soft keyboard on touch down. Returning false lets the touch continue to the
        // touched view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏软键盘
            ToastUtil3.hideSoftInput(context, joinPermissionText.getWindowToken());
        }
        return false;
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // Also resets the settings list to its top after the base class behaviour.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Results are ignored once the view is gone or the fragment is detached, so no dialog or
        // toast is shown on a dead screen.
        if (contentView != null && isAdded()) {
            switch (request.getRequestType()) {
                case 50037:
                    // Dismiss succeeded. The loading indicator opened by dismissGuild is closed
                    // before the final dialog is shown.
                    hideLoading();
                    showMsg(this);
                    break;
                case 50056:
                    ToastUtil.show(application.getString(R.string.guild_guild_setting_toast_3), ToastUtil.ToastType.SUCCESS);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String msg) {
        switch (request.getRequestType()) {
            case 50037:
                // Closes the loading indicator before the attached check, so it is cleared even
                // when no dialog can be shown.
                hideLoading();
                if (contentView == null || !isAdded()) {
                    break;
                }
                // Error code 5002650 reopens the password dialog with an extra hint. Any other
                // code shows the resolved error message.
                if (errorCode == 5002650) {
                    // ask for the password again, with a hint
                    showNoPrivilegeDialog(this);
                } else {
                    showResultMsg(this, errorCode, msg);
                }
                break;
            case 50056:
                // Restores the value saved before the update, in both guildInfo and the label,
                // then shows a failure toast. This branch has no attached check.
                guildInfo.joinPermisson = previousJoinPermission;
                setJoinPermissionText(previousJoinPermission);
                ToastUtil.show(application.getString(R.string.guild_guild_setting_toast_2), ToastUtil.ToastType.FAIL);
                break;
            default:
                break;
        }
    }

    /**
     * Static accessor giving code outside the class access to the private toolbar.
     */
    public static SubToolBar getToolBar(GuildSettingFragment fragment) {
        return fragment.toolBar;
    }

    public static GuildInfo getGuildInfo(GuildSettingFragment fragment) {
        return fragment.guildInfo;
    }

    /**
     * Inflates the shared input layout and wires the dialog. The positive button gets the EditText
     * through GuildNameSubmitAction, and the dismiss and cancel actions get the inflated view.
     */
    public static void showInputDialog(GuildSettingFragment fragment) {
        CustomDialog.Builder builder = new CustomDialog.Builder(fragment.context);
        View view = LayoutInflater.from(fragment.context).inflate(R.layout.guild_guild_setting, null);
        builder.setContentView(view);
        TextView title = ((TextView) view.findViewById(R.id.im_menu_item_title));
        title.setText(R.string.guild_guild_setting_text);
        final EditText input = (EditText) view.findViewById(R.id.guild_input);

        builder.setTitle(fragment.application.getString(R.string.guild_edit_army_group_title)).
                setOnDismissListener(new GuildSettingHideKeyboardDismissAction(fragment, view)).
                setDefaultNegativeBtn().
                setNegativeBtnText(fragment.application.getString(R.string.account_cancel)).
                setNegativeBtnListener(new GuildSettingHideKeyboardCancelAction(fragment, view)).
                setPositiveBtnText(fragment.application.getString(R.string.forum_dialog_ok)).
                setPositiveBtnListener(new GuildNameSubmitAction(fragment, input)).create().show();
    }

    /**
     * Checks the network first. Without it, only a toast is shown, with no loading indicator and
     * no request. With it, a loading indicator opens and request 50037 carries guildId and
     * password back to this fragment's listener.
     */
    public static void dismissGuild(GuildSettingFragment fragment, long guildId, String password) {
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            fragment.showLoading(R.string.guild_guild_setting_loading, true);
            RequestSender sender = RequestSender.getInstance();
            Request request = new Request(50037);
            request.setRequestPath("/api/guild.basic.dismiss");
            // Caching is disabled so the dismiss call always reaches the server.
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", guildId);
            request.put("password", password);
            sender.sendRequest(request, fragment);
        } else {
            ToastUtil3.showToast(R.string.guild_guild_setting_toast);
        }
    }

    /**
     * Same layout and wiring as showInputDialog, except that the hint text view is made visible
     * with an extra message. The positive button uses GuildSettingTextSubmitAction.
     */
    private static void showNoPrivilegeDialog(GuildSettingFragment fragment) {
        CustomDialog.Builder builder = new CustomDialog.Builder(fragment.context);
        View view = LayoutInflater.from(fragment.context).inflate(R.layout.guild_guild_setting, null);
        TextView newTextView = (TextView) view.findViewById(R.id.guild_new_text_view);

        newTextView.setVisibility(View.VISIBLE);
        newTextView.setText(fragment.application.getString(R.string.guild_guild_setting_text_4));

        builder.setContentView(view);
        TextView title = ((TextView) view.findViewById(R.id.im_menu_item_title));
        title.setText(R.string.guild_guild_setting_text);
        final EditText input = (EditText) view.findViewById(R.id.guild_input);

        builder.setTitle(fragment.application.getString(R.string.guild_edit_army_group_title)).
                setOnDismissListener(new GuildSettingKeyboardDismissAction(fragment, view)).
                setDefaultNegativeBtn().
                setNegativeBtnText(fragment.application.getString(R.string.account_cancel)).
                setNegativeBtnListener(new GuildSettingHideKeyboardAction(fragment, view)).
                setPositiveBtnText(fragment.application.getString(R.string.forum_dialog_ok)).
                setPositiveBtnListener(new GuildSettingTextSubmitAction(fragment, input)).create().show();
    }

    /**
     * Shows the error message of a failed dismiss request.
     *
     * @param guildSettingFragment
     * @param errorCode
     * @param msg
     */
    private static void showResultMsg(GuildSettingFragment guildSettingFragment, int errorCode, String msg) {
        // Resolves a message from the error code and server text. When that is empty, a fixed
        // fallback string is shown instead.
        String content = ErrorMessageResolver.getErrorMessage(errorCode, msg);
        if (TextUtils.isEmpty(content)) {
            content = guildSettingFragment.application.getString(R.string.guild_guild_admin_title_setting_text_2);
        }
        String title = guildSettingFragment.application.getString(R.string.guild_edit_army_group_title);
        new CustomDialog.Builder(guildSettingFragment.getActivity()).setTitle(title).
                setCanClickOutside(true).
                setTextMsg(content).
                setDefaultPositiveBtn().
                setPositiveBtnText(guildSettingFragment.application.getString(R.string.guild_guild_setting_ok)).
                setPositiveBtnListener(new GuildSettingNoOpAction(guildSettingFragment)).create().
                show();
    }

    /**
     * Final dialog after a successful dismiss. It calls disableCancel and disableClickOutside. Its
     * button goes to GuildSettingDismissListener and key events to GuildDismissAction.
     */
    private static void showMsg(GuildSettingFragment fragment) {
        String title = fragment.application.getString(R.string.guild_edit_army_group_title);
        new CustomDialog.Builder(fragment.getActivity()).setTitle(title).
                setCanClickOutside(true).
                setTextMsg(fragment.application.getString(R.string.guild_guild_setting_text_2)).
                setDefaultPositiveBtn().
                disableCancel().
                disableClickOutside().
                setPositiveBtnText(fragment.application.getString(R.string.guild_guild_setting_ok_3)).
                setPositiveBtnListener(new GuildSettingDismissListener(fragment)).
                setOnKeyListener(new GuildDismissAction(fragment)).create().
                show();
    }
}
