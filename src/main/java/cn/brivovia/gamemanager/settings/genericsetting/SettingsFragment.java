/*
 * Builds the main settings screen. onCreateView runs once while contentView is null. It wires the
 * toolbar and row click listeners, shows or hides the account rows by login state, sets the
 * auto-check switch from preferences, shows the test-page entry only in debug, fills the version
 * label and sends a cached about-info request. onClick routes each row tap to a fragment, dialog
 * or upgrade check and logs a statistic. onCheckedChanged saves the auto-check preference only for
 * user presses. onRequestFinished stores the about list in preferences. Static helpers give
 * outside code access to the test-page dialog's input and OK button.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.account.pages.ChangePasswordFragment;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.packagemanager.SpaceManagerFragment;
import cn.brivovia.gamemanager.settings.about.AboutFragment;
import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;
import cn.brivovia.gamemanager.system.service.UpgradeService;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;

import unnamed.AccountManager;
import unnamed.LoginManager;
import unnamed.AccountUtil;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogListener;
import unnamed.DismissCallbackImpl;
import unnamed.InputWatcher;
import unnamed.LoginRequest;
import unnamed.Logger;
import unnamed.OpenTestPageListener;
import unnamed.RequestSender;
import unnamed.ResultCallbackImpl;
import unnamed.SettingsManager;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;
import unnamed.ToolbarCallback;
import unnamed.UpgradeChecker;

public class SettingsFragment extends BrivoviaBizFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RequestManager.RequestListener {

    /** "设置" fid */
    private static final String FID = "sz";

    /** 登出 dialog 的 tag */
    private static final String TAG_LOGOUT_DIALOG = "EXIT";

    private ScrollView scrollView;
    private TextView versionText;

    /// -- 触发内测页面相关字段 ---
    private EditText dialogInput;
    private Button positiveButton;
    private ViewGroup dialogView; // test_page 对话框布局
    private AlertDialog dialog;
    /// --------------------------

    private SubToolBar toolBar;

    /**
     * Shows the login manager's wait dialog, with a dismiss callback bound to the given fragment.
     */
    public static void checkAccountState(SettingsFragment fragment) {
        LoginManager.getInstance().showWaitDialog(fragment.getActivity(), new DismissCallbackImpl(fragment));
    }

    /**
     * Both fields stay null until the test-page dialog is first built in onClick.
     */
    public static EditText getDialogInput(SettingsFragment fragment) {
        return fragment.dialogInput;
    }

    public static Button getPositiveButton(SettingsFragment fragment) {
        return fragment.positiveButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle bundle) {
        // Later calls reuse the cached view, so listeners, preference reads and the request are
        // not repeated.
        if (contentView == null) {
            contentView = inflator.inflate(R.layout.mw_fragment_generic_settings, null);

            toolBar = (SubToolBar) findViewInContent(R.id.toolbar);
            toolBar.setTitle(getResources().getString(R.string.menu_settings));
            toolBar.listener = new ToolbarCallback(this);

            scrollView = (ScrollView) findViewInContent(R.id.content_scrollview);
            ((ToggleButton) findViewInContent(R.id.auto_check_update_switch)).setOnCheckedChangeListener(this);
            findViewInContent(R.id.common_settings_layout).setOnClickListener(this);
            findViewInContent(R.id.update_settings_layout).setOnClickListener(this);
            findViewInContent(R.id.space_mgr_layout).setOnClickListener(this);
            findViewInContent(R.id.check_update_layout).setOnClickListener(this);
            findViewInContent(R.id.feedback_layout).setOnClickListener(this);
            findViewInContent(R.id.about_brivovia_layout).setOnClickListener(this);

            // checkState runs before isLoggedIn is read, so the branch below sees the refreshed
            // state.
            AccountManager.getInstance().checkState();
            // Logged-out users get no listeners on the account rows, and the logout and account
            // layouts are hidden instead.
            if (AccountUtil.isLoggedIn()) {
                // 注册用户展示"修改密码"
                findViewInContent(R.id.password_layout).setOnClickListener(this);
                // 注册用户展示"切换账号"
                findViewInContent(R.id.switch_acc_layout).setOnClickListener(this);
                // 注册用户展示"退出登录"
                findViewInContent(R.id.logout_layout).setOnClickListener(this);

            } else {
                // 未登陆用户隐藏"退出登录"
                findViewInContent(R.id.logout_layout).setVisibility(View.GONE);
                // 未登录用户隐藏账号相关设置项
                findViewInContent(R.id.account_layout).setVisibility(View.GONE);
            }
            // A missing key defaults to true. This setChecked call is not a press, so
            // onCheckedChanged skips it and nothing is written back.
            boolean autoCheckChecked = SettingsManager.getInstance().getPreferences()
                    .getBoolean("auto_check_new_version", true);
            ((ToggleButton) findViewInContent(R.id.auto_check_update_switch)).setChecked(autoCheckChecked);

            View testPageView = findViewInContent(R.id.btn_test_page);
            if (Logger.isDebug()) {
                testPageView.setVisibility(View.VISIBLE);
                testPageView.setOnClickListener(this);

            } else {
                testPageView.setVisibility(View.GONE);
            }

            versionText = (TextView) findViewInContent(R.id.version_text);
            // For versionName "3.1.0" the label reads "V3.1.0"; if the lookup throws, the error is
            // logged and the label keeps its layout text.
            try {
                PackageManager pm = application.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(application.getPackageName(), 0);
                versionText.setText("V" + packageInfo.versionName);
            } catch (Exception e) {
                Logger.logError();
            }

            // Request type 11002 is what onRequestFinished and onRequestError switch on to
            // recognise this response.
            Request request = new Request(11002);
            request.setRequestPath("/api/client.basic.getAboutInfo");
            request.setMemoryCacheEnabled(true);
            request.setDataCacheEnabled(true);
            request.setCacheTime(24 * 60 * 60); // 24小时
            RequestSender requestSender = RequestSender.getInstance();
            // This fragment receives the result as the RequestListener.
            requestSender.sendRequest(request, this);
        }
        return super.onCreateView(inflator, container, bundle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch_acc_layout:
                LoginRequest loginRequest = new LoginRequest(1);
                String login_title = application.getString(R.string.ng_login_title_switch);
                loginRequest.title = login_title;
                loginRequest.from = "slidepage";
                // The login request, with its switch-account title and source "slidepage", is
                // handed to the login manager inside a result callback bound to this fragment.
                LoginManager.getInstance().setCallback(new ResultCallbackImpl(this, loginRequest));
                LoginManager.getInstance();
                // Records use a backtick-separated string; here it is
                // "btn_changeaccount`sz_qhzh``".
                StatisticsTracker.getInstance().addStatRecord("btn_changeaccount`" + FID + "_qhzh``");
                break;

            case R.id.common_settings_layout:
                startFragment(CommonSettingsFragment.class);
                StatisticsTracker.getInstance().addStat("list_usualsetting", FID + "_tysz");
                break;

            case R.id.update_settings_layout:
                startFragment(DownloadSettingsFragment.class);
                StatisticsTracker.getInstance().addStat("list_downinstallsetting", FID + "_xzaz");
                break;

            case R.id.space_mgr_layout:
                // Opened through the framework environment by class name with null arguments, not
                // through this fragment's startFragment.
                FrameworkFacade.getInstance().getEnvironment().startFragment(SpaceManagerFragment.class.getName(), null);
                StatisticsTracker.getInstance().addStat("list_installapkmng", FID + "_azbgl");
                break;

            case R.id.logout_layout:
                // The dialog needs an activity; when the fragment has none, nothing is shown and
                // no statistic is recorded.
                if (getActivity() != null) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), true);
                    confirmDialog.setTitle(application.getString(R.string.ng_logout_confirm_title));
                    confirmDialog.setMessageTag(TAG_LOGOUT_DIALOG);
                    confirmDialog.setCancelText(application.getString(R.string.ng_cancel));
                    confirmDialog.setConfirmText(application.getString(R.string.ng_confirm));
                    confirmDialog.setMessageHtml((application.getString(R.string.ng_logout_confirm)));

                    // The listener keeps this fragment and handles the user's choice in the
                    // dialog.
                    confirmDialog.listener = new ConfirmDialogListener(this);
                    confirmDialog.showWithOptions(true, false);
                    StatisticsTracker.getInstance().addStatRecord("btn_signout`" + FID + "_tcdl``");
                }
                break;

            case R.id.about_brivovia_layout:
                // Navigation and the statistic happen only while the fragment is attached.
                if (isAdded()) {
                    startFragment(AboutFragment.class);
                    StatisticsTracker.getInstance().addStatRecord("btn_about`" + FID + "_gyjy``");
                }
                break;

            case R.id.feedback_layout:
                startFragment(FeedbackWebFragment.class);
                StatisticsTracker.getInstance().addStatRecord("btn_suggestion`" + FID + "_yjfk``");
                break;

            case R.id.check_update_layout:
                // If UpgradeService is already running, the user only gets a toast; otherwise a
                // new check starts. The statistic is recorded in both cases.
                if (ToastUtil3.isServiceRunning(
                        application,
                        UpgradeService.class
                                .getCanonicalName())) {
                    ToastUtil3.showToast("已启动后台下载,请稍候...");
                } else {
                    new UpgradeChecker(getActivity())
                            .checkUpgrade(true);
                }
                StatisticsTracker.getInstance().addStatRecord("btn_checkselfupgrade`" + FID + "_jcgx``");
                break;

            case R.id.password_layout:
                startFragment(ChangePasswordFragment.class);
                StatisticsTracker.getInstance().addStat("btn_password", FID + "_xgmm", "", "");
                break;

            case R.id.btn_test_page:
                if (Logger.isDebug()) {
                    // The dialog is built once and reused, so dialogView, dialogInput and the text
                    // watcher are set up only on the first tap.
                    if (dialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.test_page_dialog_title);

                        dialogView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.mw_include_edittext_star_number, null);
                        dialogInput = (EditText) dialogView.findViewById(R.id.dialog_input);
                        dialogInput.addTextChangedListener(new InputWatcher(this));
                        builder.setView(dialogView);

                        builder.setPositiveButton(android.R.string.ok, new OpenTestPageListener(this));
                        dialog = builder.create();
                    }

                    dialog.show();
                    // AlertDialog creates its buttons only when the dialog is shown, so the OK
                    // button is fetched after show(). It is then disabled before the input is
                    // cleared, so every opening starts empty with OK off.
                    positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setEnabled(false);
                    dialogInput.setText("");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // isPressed keeps programmatic setChecked calls, such as the one in onCreateView, from
        // saving the preference or recording statistics.
        if (compoundButton.isPressed()) {
            switch (compoundButton.getId()) {
                case R.id.auto_check_update_switch:
                    SettingsManager.getInstance().getPreferences().putBoolean("auto_check_new_version", isChecked);
                    if (isChecked) {
                        StatisticsTracker.getInstance().addStatRecord("btn_turnon`" + FID + "_zdjcgx``");
                    } else {
                        StatisticsTracker.getInstance().addStatRecord("btn_turnoff`" + FID + "_zdjcgx``");
                    }
                    break;


                default:
                    break;
            }
        }
    }

    public void scrollToTop() {
        super.scrollToTop();
        // scrollView is assigned in onCreateView, so this must not be called before the view is
        // created.
        scrollView.scrollTo(0, 0);
    }



    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        int requestId = request.getRequestType();
        switch (requestId) {
            case 11002:
                // A null or empty "list" leaves the previously stored value unchanged.
                String list = bundle.getString("list");
                if (!TextUtils.isEmpty(list)) {
                    SettingsManager.getInstance().getPreferences().putString("prefs_key_about_data_list", list);
                }
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int i, int i2, String s) {
        int requestId = request.getRequestType();
        switch (requestId) {
            // An error for the about-info request is ignored, so any earlier stored list remains.
            case 11002:
                break;
        }
    }
}
