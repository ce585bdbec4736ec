/*
 * Edits the custom names of three guild admin levels for the guild whose id arrives in the
 * "guildId" argument. On first view creation it loads the current titles (request type 50032),
 * fills the three inputs by level and keeps the list in `adminTitles` as the baseline for
 * unsaved-change checks. Save sends all three inputs through
 * `RequestFactory.buildSaveAdminTitlesRequest`; a 50033 reply shows a toast, drops the baseline
 * and broadcasts a settings change. `goBack` compares the inputs with the baseline and shows a
 * discard dialog, whose confirm action is handed this fragment; `markDiscardConfirmed` sets the
 * flag that lets later back presses pass. A failed load shows a retry view, and errors are toasted
 * only while the network is available.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.settings.model.AdminTitle;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.ArrayList;

import unnamed.CustomDialog;
import unnamed.GuildAdminTitleConfirmAction;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.ErrorMessageResolver;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.ViewHelper;
import unnamed.ToastUtil3;

/**
 * 公会管理员职位设置
 */
public class GuildAdminTitleSettingFragment extends GuildBaseFragment implements View.OnClickListener, RequestManager.RequestListener {
    /**
     * 三个输入框
     */
    private ClearEditText levelOneInput;
    private ClearEditText levelTwoInput;
    private ClearEditText levelThreeInput;

    /**
     * 返回顶部按钮
     */
    private TextView scrollToTopButton;

    /**
     * 保存按钮
     */
    private Button saveButton;

    /**
     * 滚动视图
     */
    private ScrollView scrollView;

    /**
     * 加载视图
     */
    private View loadingView;

    /**
     * 当前公会ID
     */
    private long guildId;

    /**
     * 公会原本的管理员职位列表。
     */
    private ArrayList<AdminTitle> adminTitles;

    /**
     * 放弃保存确认标记
     */
    private boolean discardConfirmed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_guild_admin_title_setting, null);

            findViewInContent(R.id.btn_back).setOnClickListener(this);
            scrollToTopButton = (TextView) findViewInContent(R.id.btn_top);
            scrollToTopButton.setText(application.getString(R.string.guild_guild_admin_title_setting_text));
            scrollToTopButton.setOnClickListener(this);

            scrollView = (ScrollView) findViewInContent(R.id.panel_content);

            findViewInContent(R.id.panel_guild_admin_setting).setOnClickListener(this);

            levelOneInput = (ClearEditText) contentView.findViewById(R.id.input_level_one);
            levelOneInput.setHint(R.string.guild_guild_admin_title_setting_hint);
            // Each title is limited to 6 characters; all three inputs use the same hint.
            levelOneInput.setMaxLength(6);

            levelTwoInput = (ClearEditText) contentView.findViewById(R.id.input_level_two);
            levelTwoInput.setHint(R.string.guild_guild_admin_title_setting_hint);
            levelTwoInput.setMaxLength(6);

            levelThreeInput = (ClearEditText) contentView.findViewById(R.id.input_level_three);
            levelThreeInput.setHint(R.string.guild_guild_admin_title_setting_hint);
            levelThreeInput.setMaxLength(6);

            saveButton = (Button) contentView.findViewById(R.id.btn_save);
            saveButton.setEnabled(true);
            saveButton.setOnClickListener(this);

            loadingView = findViewInContent(R.id.loading_view);
            Bundle bundle = getBundleArguments();
            // Without arguments `guildId` stays 0 and the load below is sent with that value.
            if (bundle != null) {
                guildId = bundle.getLong("guildId");
            }
            // Loading comes after `guildId` is read because the request carries it.
            loadAdminTitles();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // On every click the keyboard is hidden and focus moves to the top button, so no input
        // keeps its cursor or focus.
        hideKeyboard();

        scrollToTopButton.setFocusable(true);
        scrollToTopButton.setFocusableInTouchMode(true);
        scrollToTopButton.requestFocus();
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_top:
                scrollToTop();
                break;

            case R.id.btn_save:
                // The loading indicator stays up until the reply or error for this save request.
                showLoading(R.string.guild_guild_admin_title_setting_loading, true);

                ArrayList<AdminTitle> titles = new ArrayList<AdminTitle>();

                // Input text is sent untrimmed, and empty strings are included, so all three
                // levels are always sent.
                titles.add(new AdminTitle(1, levelOneInput.getText().toString()));
                titles.add(new AdminTitle(2, levelTwoInput.getText().toString()));
                titles.add(new AdminTitle(3, levelThreeInput.getText().toString()));
                RequestSender.getInstance().sendRequest(RequestFactory.buildSaveAdminTitlesRequest(guildId, titles), this);
                break;

            // `onRequestError` passes this fragment to `ViewHelper.showEmptyView` for the loading
            // view, so a click arriving with that view's id retries the load.
            case R.id.loading_view:
                loadAdminTitles();
                break;
        }
    }

    @Override
    public boolean goBack() {
        // The page counts as changed when the inputs differ from `adminTitles`. Baseline
        // [(1,"A"),(2,"B")] with inputs "A","C","" is changed, because level 2 differs. Levels
        // missing from a non-empty baseline are not compared. A null baseline (never loaded, or
        // cleared after a save) never counts as changed.
        String newL1 = levelOneInput.getText().toString();
        String newL2 = levelTwoInput.getText().toString();
        String newL3 = levelThreeInput.getText().toString();
        boolean dataChanged = false;
        if (adminTitles != null) {
            if (adminTitles.size() != 0) {
                dataChanged = false;
                for (AdminTitle at : adminTitles) {
                    int level = at.getLevel();
                    if (level == 1) {
                        if (!at.getName().equals(newL1)) {
                            dataChanged = true;
                            break;
                        }
                    } else if (level == 2) {
                        if (!at.getName().equals(newL2)) {
                            dataChanged = true;
                            break;
                        }
                    } else if (level == 3) {
                        if (!at.getName().equals(newL3)) {
                            dataChanged = true;
                            break;
                        }
                    }
                }
            } else {
                // With an empty baseline, any non-empty input counts as a change; three empty
                // inputs do not.
                dataChanged = !TextUtils.isEmpty(newL1) || !TextUtils.isEmpty(newL2) || !TextUtils.isEmpty(newL3);

            }
        }

        // Once the discard is confirmed the flag stays true for this fragment, so later back
        // presses return false without a dialog.
        if (dataChanged && !discardConfirmed) {
            new CustomDialog.Builder(getActivity())
                    .setTitle(application.getString(R.string.guild_edit_army_group_title))
                    .setCancelable(true)
                    .setMessage(application.getString(R.string.guild_guild_admin_title_setting_message))
                    .setCancelText(application.getString(R.string.guild_guild_admin_title_setting_cancel))
                    .enableCancelButton()
                    .setConfirmText(application.getString(R.string.guild_guild_admin_title_setting_confirm))
                    .setConfirmListener(new GuildAdminTitleConfirmAction(this))
                    .build()
                    .show();
            return true;
        } else {
            return false;
        }

    }

    /**
     * 标记已确认放弃修改
     */
    public static boolean markDiscardConfirmed(GuildAdminTitleSettingFragment fragment) {
        // Always returns true; the flag is never reset in this class.
        return fragment.discardConfirmed = true;
    }

    private void loadAdminTitles() {
        // The loading state is shown until the 50032 reply hides it or an error replaces it with
        // the retry view.
        ViewHelper.toggleEmptyView(loadingView, true);
        Request request = new Request(50032);
        request.setRequestPath("/api/guild.basic.getAdminTitles");
        request.put("guildId", guildId);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // Memory and data caching are both switched off for this request; the 300 cache time is
        // set alongside them.
        request.setCacheTime(300);
        RequestSender.getInstance().sendRequest(request, this);
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // After the base class scrolls, the content `ScrollView` is moved back to its top-left
        // corner.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Replies that arrive after the view is gone or the fragment is detached are ignored, so
        // no dead view is touched.
        if (contentView == null || !isAdded()) {
            return;
        }

        switch (request.getRequestType()) {
            case 50032:
                ViewHelper.toggleEmptyView(loadingView, false);
                // The class loader must be set before reading the list, or the `AdminTitle`
                // parcelables in the Bundle cannot be unmarshalled.
                resultData.setClassLoader(AdminTitle.class.getClassLoader());
                ArrayList<AdminTitle> adminTitle = resultData.getParcelableArrayList("adminTitle");
                if (adminTitle != null) {
                    // The server list becomes the new baseline, and each input is filled from the
                    // entry with its level; levels other than 1 to 3 are ignored. A null list
                    // leaves both the baseline and the inputs unchanged.
                    adminTitles = adminTitle;
                    for (AdminTitle at : adminTitle) {
                        if (at.getLevel() == 1) {
                            if (levelOneInput != null) {
                                levelOneInput.setText(at.getName());
                            }
                        } else if (at.getLevel() == 2) {
                            if (levelTwoInput != null) {
                                levelTwoInput.setText(at.getName());
                            }
                        } else if (at.getLevel() == 3) {
                            if (levelThreeInput != null) {
                                levelThreeInput.setText(at.getName());
                            }
                        }
                    }
                }
                break;
            case 50033:
                hideLoading();
                // 提示保存成功
                ToastUtil3.showToast(R.string.guild_guild_admin_title_setting_toast);
                // Clearing the baseline makes `goBack` treat the page as unchanged, so leaving
                // after a successful save needs no confirmation.
                adminTitles = null;
                sendNotification("guild_info_setting_change", null);
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle errorBundle, int error, int state, String displayMessage) {
        switch (request.getRequestType()) {
            case 50032:
                ViewHelper.showEmptyView(loadingView, this);
                break;
            case 50033:
                hideLoading();
                break;

        }
        // No toast appears when the network is unavailable. Otherwise the resolved message is
        // shown, falling back to the fixed string when the resolver gives nothing.
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) != NetworkState.UNAVAILABLE) {
            String message = ErrorMessageResolver.resolve(error, displayMessage);
            if (TextUtils.isEmpty(message)) { // 无法解析时显示默认错误提示
                message = application.getString(R.string.guild_guild_admin_title_setting_text_2);
            }
            ToastUtil3.showToastMessage(message);
        }

    }
}
