/*
 * Lets a guild edit custom titles for member levels 1 to 6. onCreateView builds six labelled edit
 * fields of at most 6 characters each, reads guildId from the arguments and loads the current
 * titles as request 50034. The reply fills the fields and is kept in adminTitles as the baseline.
 * Save sends all six fields in one update request, whose completion is handled under type 50035
 * and clears the baseline. On back, goBack compares the fields with adminTitles and shows a
 * discard dialog when something differs, unless confirmDiscard has already set discardConfirmed.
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
import cn.brivovia.gamemanager.R;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.settings.model.AdminTitle;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.ArrayList;

import unnamed.CustomDialog;
import unnamed.ErrorMessageResolver;
import unnamed.GuildMemberLevelClickListener;
import unnamed.GuildMemberLevelConfirmAction;
import unnamed.GuildMemberLevelToolbarListener;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.ToastUtil3;

/**
 * 称谓设置页面
 */
public class GuildMemberLevelSettingFragment extends GuildBaseFragment implements View.OnClickListener, RequestManager.RequestListener {
    private SubToolBar toolBar;
    private ScrollView scrollView;
    private long guildId;
    private ClearEditText levelEdit1;
    private ClearEditText levelEdit2;
    private ClearEditText levelEdit3;
    private ClearEditText levelEdit4;
    private ClearEditText levelEdit5;
    private ClearEditText levelEdit6;
    private Button saveButton;
    /**
     * Titles from the last successful load, used by goBack as the baseline. It is null before a
     * load and after a successful save, and null turns the discard check off.
     */
    private ArrayList<AdminTitle> adminTitles;
    /**
     * Set by confirmDiscard; once true, goBack never shows the dialog again for this fragment
     * instance.
     */
    private boolean discardConfirmed = false;

    /**
     * Lets code outside the instance reload the titles, which also puts the page back into the
     * loading state.
     */
    public static void refresh(GuildMemberLevelSettingFragment memberLevelSettingFragment) {
        memberLevelSettingFragment.loadTitles();
    }

    /**
     * Marks the edits as discarded so the next goBack returns false without a dialog. Always
     * returns true.
     */
    public static boolean confirmDiscard(GuildMemberLevelSettingFragment memberLevelSettingFragment) {
        memberLevelSettingFragment.discardConfirmed = true;
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are built and the titles loaded only on the first call; later calls reuse
        // contentView.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guildbiz_fragment_member_level_setting, null);
            toolBar = (SubToolBar) findViewInContent(R.id.toolbar_container);
            toolBar.listener = new GuildMemberLevelToolbarListener(this);
            toolBar.setTitle(application.getString(R.string.guild_setting_member_level_setting));

            scrollView = (ScrollView) findViewInContent(R.id.content_layout);
            findViewInContent(R.id.content_inner_layout).setOnClickListener(this);

            // The template is formatted with one argument, LV1 to LV6, to give each field its
            // hint.
            String hintTemplate = application.getString(R.string.guild_member_title_global_hint);

            // Each level row reuses the same layout, so its title and edit field are looked up
            // inside the row view rather than in contentView.
            View level1 = contentView.findViewById(R.id.guild_lv1_name_label);
            ((TextView) level1.findViewById(R.id.member_level_title)).setText(R.string.guild_member_title_level1_title);
            levelEdit1 = (ClearEditText) level1.findViewById(R.id.member_level_edit);
            String level1Hint = String.format(hintTemplate, "LV1");
            levelEdit1.setHint(level1Hint);
            levelEdit1.setMaxInputLength(6);

            View level2 = contentView.findViewById(R.id.guild_lv2_name_label);
            ((TextView) level2.findViewById(R.id.member_level_title)).setText(R.string.guild_member_title_level2_title);
            levelEdit2 = (ClearEditText) level2.findViewById(R.id.member_level_edit);
            String level2Hint = String.format(hintTemplate, "LV2");
            levelEdit2.setHint(level2Hint);
            levelEdit2.setMaxInputLength(6);

            View level3 = contentView.findViewById(R.id.guild_lv3_name_label);
            ((TextView) level3.findViewById(R.id.member_level_title)).setText(R.string.guild_member_title_level3_title);
            levelEdit3 = (ClearEditText) level3.findViewById(R.id.member_level_edit);
            String level3Hint = String.format(hintTemplate, "LV3");
            levelEdit3.setHint(level3Hint);
            levelEdit3.setMaxInputLength(6);

            View level4 = contentView.findViewById(R.id.guild_lv4_name_label);
            ((TextView) level4.findViewById(R.id.member_level_title)).setText(R.string.guild_member_title_level4_title);
            levelEdit4 = (ClearEditText) level4.findViewById(R.id.member_level_edit);
            String level4Hint = String.format(hintTemplate, "LV4");
            levelEdit4.setHint(level4Hint);
            levelEdit4.setMaxInputLength(6);

            View level5 = contentView.findViewById(R.id.guild_lv5_name_label);
            ((TextView) level5.findViewById(R.id.member_level_title)).setText(R.string.guild_member_title_level5_title);
            levelEdit5 = (ClearEditText) level5.findViewById(R.id.member_level_edit);
            String level5Hint = String.format(hintTemplate, "LV5");
            levelEdit5.setHint(level5Hint);
            levelEdit5.setMaxInputLength(6);

            View level6 = contentView.findViewById(R.id.guild_lv6_name_label);
            ((TextView) level6.findViewById(R.id.member_level_title)).setText(R.string.guild_member_title_level6_title);
            levelEdit6 = (ClearEditText) level6.findViewById(R.id.member_level_edit);
            String level6Hint = String.format(hintTemplate, "LV6");
            levelEdit6.setHint(level6Hint);
            levelEdit6.setMaxInputLength(6);

            saveButton = (Button) contentView.findViewById(R.id.save_btn);
            // The save button is enabled from the start, so a save can be sent before the titles
            // have loaded.
            saveButton.setEnabled(true);
            saveButton.setOnClickListener(this);

            NGStateView stateView = (NGStateView) findViewInContent(R.id.state_view);
            stateView.setRetryListener(new GuildMemberLevelClickListener(this));
            setStateView(stateView);
            // Missing arguments leave guildId at 0, which is then used for both loading and
            // saving.
            Bundle args = getBundleArguments();
            if (args != null) {
                guildId = args.getLong("guildId");
            }

            loadTitles();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard first; only the save button has work to do, and other clicks do
        // nothing more.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.save_btn: {
                // Shows the saving indicator, which onRequestFinished or onRequestError hides
                // again for type 50035.
                showLoading(R.string.common_alert_saving_txt, true);
                // All six fields are sent every time, even when empty or unchanged, paired with
                // levels 1 to 6 in order.
                ArrayList<AdminTitle> tmp = new ArrayList<>();
                tmp.add(new AdminTitle(1, levelEdit1.getText().toString()));
                tmp.add(new AdminTitle(2, levelEdit2.getText().toString()));
                tmp.add(new AdminTitle(3, levelEdit3.getText().toString()));
                tmp.add(new AdminTitle(4, levelEdit4.getText().toString()));
                tmp.add(new AdminTitle(5, levelEdit5.getText().toString()));
                tmp.add(new AdminTitle(6, levelEdit6.getText().toString()));

                RequestSender.getInstance().sendRequest(
                        RequestFactory.updateMemberTitles(guildId, tmp), this);
            }
            break;

        }

    }

    @Override
    public boolean goBack() {
        boolean dataChange = false;

        String level1Str = levelEdit1.getText().toString();
        String level2Str = levelEdit2.getText().toString();
        String level3Str = levelEdit3.getText().toString();
        String level4Str = levelEdit4.getText().toString();
        String level5Str = levelEdit5.getText().toString();
        String level6Str = levelEdit6.getText().toString();

        // With a loaded list, the first title whose text differs from its field marks a change.
        // Levels outside 1 to 6 are skipped, and a field whose level is missing from the list is
        // never checked. With an empty list, any non-empty field counts as a change, and with null
        // nothing does.
        if (adminTitles != null) {
            if (adminTitles.size() != 0) {
                for (AdminTitle adminTitle : adminTitles) {
                    int adminLevel = adminTitle.getLevel();
                    if (adminLevel == 1) {
                        if (!adminTitle.getName().equals(level1Str)) {
                            dataChange = true;
                            break;
                        }
                    } else if (adminLevel == 2) {
                        if (!adminTitle.getName().equals(level2Str)) {
                            dataChange = true;
                            break;
                        }

                    } else if (adminLevel == 3) {
                        if (!adminTitle.getName().equals(level3Str)) {
                            dataChange = true;
                            break;
                        }
                    } else if (adminLevel == 4) {
                        if (!adminTitle.getName().equals(level4Str)) {
                            dataChange = true;
                            break;
                        }
                    } else if (adminLevel == 5) {
                        if (!adminTitle.getName().equals(level5Str)) {
                            dataChange = true;
                            break;
                        }
                    } else if (adminLevel == 6) {
                        if (!adminTitle.getName().equals(level6Str)) {
                            dataChange = true;
                            break;
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(level1Str) || !TextUtils.isEmpty(level2Str) ||
                        !TextUtils.isEmpty(level3Str) || !TextUtils.isEmpty(level4Str) ||
                        !TextUtils.isEmpty(level5Str) || !TextUtils.isEmpty(level6Str)) {
                    dataChange = true;
                }
            }
        }

        // Returning true keeps the page open while the dialog is shown; the dialog's listener
        // receives this fragment.
        if (dataChange && !discardConfirmed) {
            CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle(application.getString(R.string.common_alert_confirm_discard_modify)).setCancelable(true).setMessage(application.getString(R.string.guild_discard_edit_quit))
                    .setNegativeText(application.getString(R.string.guild_discard_edit_cancel)).withTwoButtons().setPositiveText(application.getString(R.string.guild_discard_edit_confirm)).setDialogListener(new GuildMemberLevelConfirmAction(this)).create();
            dialog.show();
            return true;
        } else {
            return false;
        }

    }

    /**
     * Shows the loading state and requests the titles for guildId as type 50034, with memory and
     * data caching turned off.
     */
    private void loadTitles() {
        showState(NGStateView.ContentState.LOADING, null, 0);
        RequestSender requestSender = RequestSender.getInstance();
        Request request = new Request(50034);
        request.setRequestPath("/api/guild.basic.getMemberTitles");
        request.put("guildId", guildId);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.setCacheTime(300);
        requestSender.sendRequest(request, this);
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // Scrolls the title fields back to the top after the base class has done its own scroll.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Replies that arrive after the view is gone or the fragment is detached are dropped,
        // including a save reply, which then leaves its indicator unhidden.
        if (contentView != null && isAdded()) {
            switch (request.getRequestType()) {
                case 50034: {
                    showState(NGStateView.ContentState.CONTENT, null, 0);
                    // Sets the class loader so the AdminTitle parcelables in the bundle can be
                    // unmarshalled.
                    resultData.setClassLoader(AdminTitle.class.getClassLoader());
                    ArrayList<AdminTitle> titles = resultData.getParcelableArrayList("memberTitle");
                    // A null list leaves both the fields and adminTitles unchanged. Titles are
                    // matched to fields by level, so their order does not matter, and with a
                    // duplicate level the last one wins.
                    if (titles != null) {
                        adminTitles = titles;
                        for (AdminTitle adminTile : titles) {
                            if (adminTile.getLevel() == 1) {
                                if (levelEdit1 != null) {
                                    levelEdit1.setText(adminTile.getName());
                                }
                            } else if (adminTile.getLevel() == 2) {
                                if (levelEdit2 != null) {
                                    levelEdit2.setText(adminTile.getName());
                                }
                            } else if (adminTile.getLevel() == 3) {
                                if (levelEdit3 != null) {
                                    levelEdit3.setText(adminTile.getName());
                                }
                            } else if (adminTile.getLevel() == 4) {
                                if (levelEdit4 != null) {
                                    levelEdit4.setText(adminTile.getName());
                                }
                            } else if (adminTile.getLevel() == 5) {
                                if (levelEdit5 != null) {
                                    levelEdit5.setText(adminTile.getName());
                                }
                            } else if (adminTile.getLevel() == 6) {
                                if (levelEdit6 != null) {
                                    levelEdit6.setText(adminTile.getName());
                                }
                            }
                        }
                    }
                    break;
                }
                case 50035: {
                    // Clearing the baseline means a back press right after saving never asks to
                    // discard.
                    adminTitles = null;
                    hideLoading();
                    ToastUtil3.showToastResId(R.string.guild_text_modify_tips);
                    sendNotification("guild_info_setting_change", null);
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int totalCode, int resultCode, String resultDesc) {
        // A load error shows the error state, and a save error hides the saving indicator.
        switch (request.getRequestType()) {
            case 50034: {
                showState(NGStateView.ContentState.ERROR, null, 0);
                break;
            }
            case 50035: {
                hideLoading();
                break;
            }
        }

        // For any request type, a toast follows unless the device reports no network at all.
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) !=
                NetworkState.UNAVAILABLE) {
            // Prefers a message resolved from the codes and description, and falls back to the
            // generic failure text when it is empty.
            String errorMsg = ErrorMessageResolver.resolve(totalCode, resultDesc);

            ToastUtil3.showToast(TextUtils.isEmpty(errorMsg) ?
                    application.getString(R.string.guild_text_modify_fail_tips) : errorMsg);
        }
    }
}
