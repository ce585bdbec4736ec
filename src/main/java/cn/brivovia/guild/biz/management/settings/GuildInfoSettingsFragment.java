/*
 * Shows and edits a guild's profile: logo, background image, name, slogan and description.
 * onCreateView builds the views once and asks for the caller's privilege to decide whether the
 * rename entry is visible. It then subscribes to the data hub and calls loadRenameThreshold, which
 * loads guild info through a message and requests the rename limit over the network. Taps open a
 * crop activity for images, a modify fragment for slogan and description, or the rename fragment,
 * while onNotify applies and saves new logo or background URLs. The cached logoUrl and
 * backgroundUrl let repeat loads skip unchanged images, and guildId from the last load goes into
 * the save and modify requests.
 */
package cn.brivovia.guild.biz.management.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import org.json.JSONObject;

import unnamed.AvatarUrlHelper;
import unnamed.ChatDataHub;
import unnamed.GuildInfoSettingsClickListener;
import unnamed.GuildInfoSettingsToolbarListener;
import unnamed.ImageOptionsFactory;
import unnamed.ListSubPage;
import unnamed.MemberActionHelper;
import unnamed.PopupMenuHelper;
import unnamed.RequestSender;
import unnamed.ToastUtil3;

/**
 * 资料修改页面
 */
@RegisterNotifications({"guild_info_background_change", "guild_info_change", "guild_info_logo_change"})
public class GuildInfoSettingsFragment extends GuildBaseFragment
        implements View.OnClickListener, RequestManager.RequestListener, ListSubPage {
    private SubToolBar toolBar;
    private ScrollView scrollView;
    private NGImageView logoView;
    private NGImageView backgroundView;
    TextView guildNameView;
    TextView sloganView;
    TextView summaryView;
    TextView renameView;
    // Last logo URL applied to the view; applyLogo compares against it so an unchanged URL does
    // not reload the image, and saveGuildInfo reads it as the value to save. Starts null.
    private String logoUrl;
    // Last background URL applied, used the same way as logoUrl by applyBackground and
    // saveGuildInfo.
    private String backgroundUrl;
    // Rename limit read from the threshold config. It stays 0 until that request succeeds, and
    // updateRenameState keeps the rename entry disabled while it is 0.
    private int renameMaxCount;
    // Renames left for this guild, copied from the last loaded GuildInfo; the rename tap opens the
    // rename page only when it is above zero.
    int remainRenameTime = 0;
    // Holds 1 when the caller has role type 9 and 0 otherwise. Until the privilege result arrives
    // it holds the is_president argument, which defaults to -1.
    int myRoleType;
    // Guild id from the last successful info load; 0 until then.
    long guildId;

    // Lets code outside the instance reload guild info. It does not refetch the rename limit.
    public static void refresh(GuildInfoSettingsFragment infoSettingFragment) {
        infoSettingFragment.loadGuildInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the soft keyboard state unchanged and resizes the window for it. This runs on
        // every call, not only when the views are first built.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Views are built once and reused; when contentView already exists, all setup, the
        // subscription and the loads are skipped and only the superclass result is returned.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guildbiz_fragment_guild_info_settings, null);
            // Clicks on the root and inner layout reach onClick only to hide the keyboard, because
            // no case in its switch matches their ids.
            contentView.setOnClickListener(this);

            toolBar = (SubToolBar) findViewInContent(R.id.toolbar_container);
            toolBar.listener = new GuildInfoSettingsToolbarListener(this);
            toolBar.setTitle(application.getString(R.string.guild_setting_guild_info_settings));

            scrollView = (ScrollView) findViewInContent(R.id.content_layout);
            findViewInContent(R.id.content_inner_layout).setOnClickListener(this);

            backgroundView = (NGImageView) findViewInContent(R.id.image_background);
            findViewInContent(R.id.group_background).setOnClickListener(this);
            logoView = (NGImageView) findViewInContent(R.id.image_guild_avatar);
            findViewInContent(R.id.group_guild_avatar).setOnClickListener(this);
            guildNameView = (TextView) findViewInContent(R.id.text_guild_name);
            findViewInContent(R.id.group_guild_slogan).setOnClickListener(this);
            findViewInContent(R.id.group_guild_description).setOnClickListener(this);
            sloganView = (TextView) findViewInContent(R.id.text_guild_slogan);
            sloganView.setHint(R.string.guild_hint_content_tip2);
            summaryView = (TextView) findViewInContent(R.id.text_guild_description);
            summaryView.setHint(R.string.guild_hint_content_tip3);

            final NGStateView stateView = (NGStateView) findViewInContent(R.id.state_view);
            stateView.setRetryListener(new GuildInfoSettingsClickListener(this));
            setStateView(stateView);

            renameView = (TextView) findViewInContent(R.id.text_guild_rename);
            renameView.setOnClickListener(this);

            // Provisional role taken from the arguments; the privilege query below overwrites it
            // once its result arrives.
            myRoleType = getBundleArguments().getInt("is_president", -1);

            sendMessageForResult("guild_get_my_privilege",
                    null,
                    new IResultListener() {

                        @Override
                        public void onResult(Bundle resultBundle) {
                            boolean success = resultBundle.getBoolean("result");
                            if (success) {
                                int[] myRoleTypes = resultBundle.getIntArray("myRoleTypes");
                                // role type 9 is the guild president
                                myRoleType = MemberActionHelper.containsAnyRole(myRoleTypes,
                                        new int[]{9}) ? 1 : 0;
                                // INVISIBLE rather than GONE keeps the layout space of the rename
                                // entry when it is hidden.
                                renameView.setVisibility(myRoleType == 1 ? View.VISIBLE : View.INVISIBLE);
                            } else {
                                myRoleType = 0;
                                renameView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });

            // Disables the rename entry right away, since renameMaxCount is still 0 here.
            updateRenameState();
            ((ChatDataHub.Factory) null).getInstance().subscribe(new String[]{"gh-guild-info-updated-behave"}, this);
            // This call also starts the first guild info load.
            loadRenameThreshold();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void updateRenameState() {
        // Enabled only after a positive rename limit has been read, so a missing or zero config
        // value keeps the entry disabled.
        renameView.setEnabled(renameMaxCount > 0);
    }

    // Reloads guild info, then requests the guildRenameTimeMax threshold with memory and data
    // caching enabled. The reply is handled in onRequestFinished under request type 50069.
    private void loadRenameThreshold() {
        loadGuildInfo();

        String[] configNameList = {"guildRenameTimeMax"};
        RequestSender requestSender = RequestSender.getInstance();
        Request request = new Request(50069);
        request.setDataCacheEnabled(true);
        request.setMemoryCacheEnabled(true);
        request.setRequestPath("/api/guild.common.getThresholdConfig");
        request.put("configNameList", configNameList);
        requestSender.sendRequest(request, this);
    }

    // Shows the loading state, then asks for guild info through a message. On success it fills the
    // name, slogan and description, stores remainRenameTime and guildId, and applies the logo and
    // background. On failure it shows the error state, and a null result bundle leaves the loading
    // state showing.
    private void loadGuildInfo() {
        showState(NGStateView.ContentState.LOADING, null, 0);

        sendMessageForResult("guild_info_get_info", null,
                new IResultListener() {

                    @Override
                    public void onResult(Bundle resultBundle) {
                        if (resultBundle != null) {
                            boolean success = resultBundle.getBoolean("result");
                            GuildInfo guildInfo = (GuildInfo) resultBundle.getParcelable("guild_info");
                            if (success) {
                                showState(NGStateView.ContentState.CONTENT, null, 0);
                                remainRenameTime = guildInfo.remainRenameTime;
                                if (guildNameView != null) {
                                    guildNameView.setText(guildInfo.name);
                                }
                                guildId = guildInfo.guildID;
                                if (sloganView != null) {
                                    sloganView.setText(guildInfo.slogan);
                                }
                                if (summaryView != null) {
                                    summaryView.setText(guildInfo.summary);
                                }

                                PopupMenuHelper.showMenu(guildNameView);
                                // Both helpers skip the image reload when the URL equals the
                                // cached one.
                                applyLogo(guildInfo.logoUrl);
                                applyBackground(guildInfo.backgroundImageUrl);
                            } else {
                                showState(NGStateView.ContentState.ERROR, null, 0);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        ((ChatDataHub.Factory) null).getInstance().unsubscribe(new String[]{"gh-guild-info-updated-behave"}, this);
        super.onDestroy();
    }

    // Caches and displays a new logo URL only when it differs from the cached one. An empty URL is
    // still cached but leaves the image view untouched, so a later save would send it.
    private void applyLogo(String logoUrl) {
        if (!logoUrl.equals(this.logoUrl)) {
            this.logoUrl = logoUrl;
            if (!TextUtils.isEmpty(this.logoUrl)) {
                logoView.setImageURL(this.logoUrl, ImageOptionsFactory.createOptions(0, R.drawable.bg_logo_default, R.drawable.bg_logo_default), null);
            }
        }
    }

    // Uses the same change check as applyLogo, applied to the background image.
    private void applyBackground(String backgroundUrl) {
        if (!backgroundUrl.equals(this.backgroundUrl)) {
            this.backgroundUrl = backgroundUrl;
            if (!TextUtils.isEmpty(this.backgroundUrl)) {
                // Unlike the logo, the background url is passed through
                // AvatarUrlHelper.getImageUrl before loading.
                backgroundView.setImageURL(AvatarUrlHelper.getImageUrl(this.backgroundUrl), ImageOptionsFactory.createOptions(
                        0, R.drawable.bg_tavern_default, R.drawable.bg_tavern_default), null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every click hides the keyboard first, including clicks on views that match no case.
        hideKeyboard();
        switch (view.getId()) {
            // The avatar and background groups both open CropDialogActivity, told apart only by
            // the type extra, 2 for the logo and 3 for the background.
            case R.id.group_guild_avatar: {
                Intent intent = new Intent(getActivity(), CropDialogActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            }
            case R.id.group_background: {
                Intent intent = new Intent(getActivity(), CropDialogActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            }
            case R.id.group_guild_slogan: {
                // Opens the modify page with type 1 and the current slogan. On return only the
                // slogan label is refreshed, and a null result or GuildInfo leaves it unchanged.
                this.startFragmentForResult(GuildModifyFragment.class,
                        buildModifyArgs(1),
                        new IResultListener() {

                            @Override
                            public void onResult(Bundle result) {
                                if (result != null) {
                                    GuildInfo guildInfo = result.getParcelable("guild_info");
                                    if (guildInfo != null && sloganView != null) {
                                        sloganView.setText(guildInfo.slogan);
                                    }
                                }
                            }
                        });
                break;
            }
            case R.id.group_guild_description: {
                // Same flow as the slogan case with type 2, refreshing only the description label.
                this.startFragmentForResult(GuildModifyFragment.class,
                        buildModifyArgs(2),
                        new IResultListener() {

                            @Override
                            public void onResult(Bundle result) {
                                if (result != null) {
                                    GuildInfo guildInfo = result.getParcelable("guild_info");
                                    if (guildInfo != null && summaryView != null) {
                                        summaryView.setText(guildInfo.summary);
                                    }
                                }
                            }
                        });
                break;
            }
            case R.id.text_guild_rename: {
                // Uses the count from the last info load. With none left it shows the warning with
                // the limit filled in, for example a limit of 3 appears in the
                // guild_rename_warning text. The entry can only be tapped when renameMaxCount is
                // above 0.
                if (remainRenameTime > 0) {
                    Bundle arg = new Bundle();
                    // The rename page receives the displayed name and the limit, not the guild id.
                    arg.putString("bundle_guild_name", guildNameView.getText().toString());
                    arg.putInt("bundle_max_rename_count", renameMaxCount);

                    startFragment(ApplyModifyGuildNameFragment.class, arg);
                } else {
                    ToastUtil3.showToast(application.getString(R.string.guild_rename_warning, Integer.valueOf(renameMaxCount)));
                }
                break;
            }
        }
    }

    // Builds arguments for GuildModifyFragment. Type 1 carries the current slogan text and type 2
    // the current description, each with guildId; any other flag sends only the id.
    private Bundle buildModifyArgs(int modifyFlag) {
        GuildInfo guildInfo = new GuildInfo();
        guildInfo.guildID = guildId;

        if (modifyFlag == 1) {
            guildInfo.slogan = sloganView.getText().toString();
        } else if (modifyFlag == 2) {
            guildInfo.summary = summaryView.getText().toString();
        }

        Bundle args = new Bundle();
        args.putInt("type", modifyFlag);
        args.putParcelable("guild_info", guildInfo);
        return args;
    }

    @Override
    public boolean goBack() {
        return false;
    }

    // Saves one field: flag 1 sends the cached logoUrl and flag 2 the cached backgroundUrl, each
    // with guildId. The cache must already hold the new URL, which is why onNotify applies before
    // saving. Success shows a toast and broadcasts guild_info_setting_change, and failure shows
    // the returned message or a generic one.
    private void saveGuildInfo(int modifyFlag) {
        showLoading(R.string.common_alert_saving_txt, true);

        GuildInfo guildInfo = new GuildInfo();
        guildInfo.guildID = guildId;
        if (modifyFlag == 1) {
            guildInfo.logoUrl = logoUrl;
        } else if (modifyFlag == 2) {
            guildInfo.backgroundImageUrl = backgroundUrl;
        }
        Bundle args = new Bundle();
        args.putParcelable("guild_info", guildInfo);

        sendMessageForResult("guild_info_save_info", args,
                new IResultListener() {

                    @Override
                    public void onResult(Bundle resultBundle) {
                        boolean isSucc = resultBundle.getBoolean("result");
                        if (isSucc) {
                            hideLoading();
                            ToastUtil3.showToastResId(R.string.guild_text_modify_tips);
                            sendNotification("guild_info_setting_change", null);
                        } else {
                            hideLoading();
                            String errorMessage = resultBundle.getString("result_failed_error_msg");
                            // Falls back to the generic failure text when the result carries no
                            // error message.
                            ToastUtil3.showToast(TextUtils.isEmpty(errorMessage) ? application.getString(R.string.guild_text_modify_fail_tips) : errorMessage);
                        }
                    }
                });
    }

    @Override
    public void onNotify(Notification notification) {
        if (notification.mId.equals("guild_info_logo_change")) {
            if (notification.mBundleData != null) {
                applyLogo(notification.mBundleData.getString("generic_url"));
                saveGuildInfo(1);
            }
        } else if (notification.mId.equals("guild_info_background_change")) {
            if (notification.mBundleData != null) {
                applyBackground(notification.mBundleData.getString("generic_url"));
                saveGuildInfo(2);
                sendNotification("guild_info_setting_change", null);
            }
        } else if (notification.mId.equals("guild_info_change")) {
            // A name change only updates the label, and only when the name is non-empty; nothing
            // is saved from here.
            Bundle bundleData = notification.mBundleData;
            if (bundleData != null) {
                String guildName = bundleData.getString("guild_name");
                if (!TextUtils.isEmpty(guildName)) {
                    guildNameView.setText(guildName);
                }
            }
        }
    }

    @Override
    public void scrollToTop() {
        // Scrolls the settings content back to its top.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public final boolean onGuildInfoUpdated(CommonDataInfo dataInfo) {
        if ("gh-guild-info-updated-behave".equals(dataInfo.getType())) {
            loadRenameThreshold();
        }
        return false;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 50069: {
                JSONObject obj = ToastUtil3.parseJson(
                        resultData.getString("threshold_data"));
                if (obj != null) {
                    renameMaxCount = obj.optInt("guildRenameTimeMax");
                    updateRenameState();
                }
                break;
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int totalCode, int resultCode, String resultDesc) {
    }
}
