/*
 * Lets the user edit a group's settings (name, logo, game, summary, join permission, hidden ID),
 * invite friends and open the member level names page. onCreateView reads a GroupInfo from the
 * arguments and clones it into editedGroupInfo, a working copy that the notification handlers and
 * the game picker results change while the original stays as it was passed in. Clicks open
 * dialogs, pages or activities, and the static update helpers send the matching server requests
 * with the original group ID. When the fragment is destroyed and the working copy differs from the
 * original, the copy is broadcast as "im_group_update_info". An "is_pull_up" argument preselects
 * the game from FloatWindowService and makes every exit path leave that mode.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.im.biz.location.pojo.LocationInfo;
import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CustomDialog;
import unnamed.ImageCropper;
import unnamed.KeyboardUtil;
import unnamed.FragmentContext;
import unnamed.ImageDisplayHelper;
import unnamed.UiHelper;
import unnamed.GroupManageLocationCallback;
import unnamed.GroupLogoUploadCallback;
import unnamed.GroupManageCreateGroupCallback;
import unnamed.GroupManageItemClickListener;
import unnamed.GroupManageJoinPermissionCallback;
import unnamed.GroupManageNameSubmitCallback;
import unnamed.GroupManageNameInputCallback;
import unnamed.GroupManageNameUpdateCallback;
import unnamed.GroupManageHiddenCallback;
import unnamed.CameraUriHelper;
import unnamed.GroupRequestBuilder;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.LoadingDialog;
import unnamed.ToastUtil3;

/**
 * 群管理
 */
@RegisterNotifications({
        "im_group_pick_game_finished",
        "im_group_update_info",
        "im_pick_game_canceled",
        "im_group_summary_update"
})
public class GroupManageFragment extends IMFragmentWrapper implements CompoundButton.OnCheckedChangeListener, INotify {

    public TextView groupNameText;

    protected TextView gameNameText;

    protected Button pullUpConfirmButton;

    protected Button confirmButton;

    protected View hiddenRow;

    protected View memberLevelRow;

    protected View inviteRow;

    protected View joinPermissionRow;

    protected View gameRow;

    protected View summaryRow;

    protected View avatarView;

    protected View groupNameRow;

    public ToggleButton hiddenToggle;

    private LoadingDialog loadingDialog;

    public TextView joinPermissionText;

    public ImageView logoImage;

    protected TextView summaryText;

    protected ImageView pullUpIcon;

    // Group as passed in the arguments; every server request takes its groupId, and onDestroy
    // compares it with editedGroupInfo to decide whether to broadcast a change.
    private GroupInfo groupInfo;

    /**
     * 编辑群信息的中间态
     */
    private GroupInfo editedGroupInfo;

    // Read from "is_pull_up"; it picks which confirm button is shown and makes goBack, onExitPage
    // and the pull-up confirm button call exitPullUpMode.
    private boolean isPullUp;

    // Set by a click on the hidden row so that the setChecked call made there counts as a user
    // change in onCheckedChanged; onCheckedChanged clears it again.
    private boolean toggleRequested;

    private FragmentContext presenter;

    private final String bundleGroupInfoKey = "bundle_group_info";

    // Kept only when the location fetch returns nothing; updateLocation is only sent after both
    // values are replaced by the fetched location.
    double longitude = 99999;

    double latitude = 99999;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once; when the view is recreated the existing rootView is reused,
        // so listeners, the location fetch and the tracking event are not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_fragment_group_manage, null);
            initTitleBar(R.id.title_bar, getString(R.string.group_manage_title));
            loadingDialog = UiHelper.createLoadingDialog(getActivity(), getString(R.string.loading));
            avatarView = findView(R.id.group_avatar_view);
            logoImage = (ImageView) findView(R.id.group_head_logo);
            groupNameRow = findView(R.id.group_name_row);
            groupNameText = (TextView) findView(R.id.group_name_view);
            gameRow = findView(R.id.group_game_row);
            gameNameText = (TextView) findView(R.id.group_game_view);
            memberLevelRow = findView(R.id.group_set_member_level_row);
            inviteRow = findView(R.id.group_manage_invite_row);
            hiddenRow = findView(R.id.group_hidden_row);
            hiddenToggle = (ToggleButton) findView(R.id.group_hidden_toggle);
            pullUpIcon = (ImageView) findView(R.id.pull_up_ico);
            joinPermissionRow = findView(R.id.group_permission_row);
            joinPermissionText = (TextView) findView(R.id.group_permission_view);
            summaryRow = findView(R.id.group_summary_row);
            summaryText = (TextView) findView(R.id.group_summary_text);
            pullUpConfirmButton = (Button) findView(R.id.pull_up_confirm_button);
            confirmButton = (Button) findView(R.id.confirm_button);

            // With no arguments no group data is shown, but the click listeners below are still
            // attached.
            Bundle bundle = getBundleArguments();
            if (bundle != null) {
                groupInfo = bundle.getParcelable("groupInfo");
                // A missing group means there is nothing to edit, so the page shows a toast and
                // closes.
                if (groupInfo == null) {
                    ToastUtil3.showToast(R.string.unknown_group);
                    closeWithError();
                } else {
                    // Edits go to the clone only; onDestroy relies on groupInfo staying unchanged
                    // to detect that something was edited.
                    editedGroupInfo = groupInfo.clone();
                    groupNameText.setText(groupInfo.groupName);
                    gameNameText.setText(groupInfo.gameName);

                    if (editedGroupInfo != null) {
                        isPullUp = bundle.getBoolean("is_pull_up");
                        // In pull-up mode the game ID comes from FloatWindowService.gameId, a
                        // string; Long.parseLong throws NumberFormatException if it is not a
                        // decimal long. The shown game name comes from lastConfigKey.
                        if (isPullUp) {
                            editedGroupInfo.gameId = Long.parseLong(FloatWindowService.gameId);
                            gameNameText.setText(FloatWindowService.lastConfigKey);
                            pullUpConfirmButton.setVisibility(View.VISIBLE);
                        } else {
                            confirmButton.setVisibility(View.VISIBLE);
                        }

                        ImageDisplayHelper.displayImageResource(logoImage, editedGroupInfo.groupLogoUrl, R.drawable.bg_group_photo_default);
                        joinPermissionText.setText(groupInfo.getJoinPermission());
                        // The checked state is set before the listener is attached, so showing the
                        // saved value does not send an update request.
                        hiddenToggle.setChecked(editedGroupInfo.isHiddenGroupId);
                        hiddenToggle.setOnCheckedChangeListener(this);

                        StatisticsTracker.getInstance().track("arearequest", "imqgl_all");
                        Bundle sendBundle = new Bundle();
                        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day, passed as
                        // "expired_time" with the location request.
                        sendBundle.putLong("expired_time", 24 * 60 * 60 * 1000);
                        sendMessageForResult("location_fetch", sendBundle, new IResultListener() {
                            @Override
                            public void onResult(Bundle resultBundle) {
                                // The class loader must be set before getParcelable, or the bundle
                                // cannot unmarshal LocationInfo.
                                resultBundle.setClassLoader(LocationInfo.class.getClassLoader());
                                LocationInfo locationInfo = resultBundle.getParcelable("location_info");
                                if (locationInfo != null) {
                                    longitude = locationInfo.getLng();
                                    latitude = locationInfo.getLat();
                                    // The working copy is read again when the result arrives and
                                    // checked for null before its groupId is used.
                                    if (getEditedGroupInfo(GroupManageFragment.this) != null) {
                                        updateLocation(getEditedGroupInfo(GroupManageFragment.this).groupId, longitude, latitude);
                                    }
                                }

                            }
                        });
                        setSummary(editedGroupInfo);
                    }
                }
            }

            // Every row and button uses this fragment as its listener, and onClick routes by view
            // ID.
            avatarView.setOnClickListener(this);
            groupNameRow.setOnClickListener(this);
            inviteRow.setOnClickListener(this);
            gameRow.setOnClickListener(this);
            joinPermissionRow.setOnClickListener(this);
            memberLevelRow.setOnClickListener(this);
            hiddenRow.setOnClickListener(this);
            pullUpConfirmButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
            summaryRow.setOnClickListener(this);

            presenter = new FragmentContext(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // 更新群位置
    private void updateLocation(long groupId, double lng, double lat) {
        RequestSender requestSender = RequestSender.getInstance();
        Request request = new Request(40030);
        request.setRequestPath("/api/group.basic.updateLocation");
        request.put("id", groupId);
        request.put("lat", lat);
        request.put("lng", lng);
        requestSender.sendRequest(request, new GroupManageLocationCallback(this));
    }

    @Override
    public void onNotify(Notification n) {
        // Copies the picked game's ID, name and logo into the working copy only; groupInfo keeps
        // the old game, so onDestroy sees a change.
        if ("im_group_pick_game_finished".equals(n.mId)) {
            GuildGameInfo game = n.mBundleData.getParcelable("gameInfo");
            gameNameText.setText(game.name);
            editedGroupInfo.gameId = game.gameId;
            editedGroupInfo.gameName = game.name;
            editedGroupInfo.gameLogoUrl = game.logoUrl;
        } else if ("im_pick_game_canceled".equals(n.mId)) {
            // Canceling clears the game ID to 0 and the name to null but leaves gameLogoUrl as it
            // was.
            editedGroupInfo.gameId = 0L;
            editedGroupInfo.gameName = null;
            gameNameText.setText("");
        } else if ("im_group_summary_update".equals(n.mId)) {
            String summary = n.mBundleData.getString("bundle_group_summary");
            editedGroupInfo.summary = summary;
            // TextUtils.isEmpty treats a null and an empty summary alike, and both fall back to
            // the formatted creation date.
            if (!TextUtils.isEmpty(summary)) {
                summaryText.setText(summary);
            } else {
                Date date = new Date(editedGroupInfo.createTime);
                SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.dateformdy));
                summaryText.setText(sdf.format(date));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 3 is the one used when the avatar row starts CropDialogActivity.
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped image is read from CameraUriHelper's output URI, not from the
                    // returned intent; if that URI is null nothing is uploaded and no loading
                    // dialog appears.
                    Uri outputUri = CameraUriHelper.getCropOutputUri(getActivity());
                    if (outputUri != null) {
                        UiHelper.showDialogSafely(loadingDialog);
                        ImageCropper imageCropper = new ImageCropper(new GroupLogoUploadCallback(this));
                        // Both sizes default to 200 and are taken from the result only when it has
                        // both "width" and "height"; a result with only "width" keeps 200 x 200.
                        int width = 200;
                        int height = 200;
                        if (data != null) {
                            if ((data.hasExtra("width")
                                    && (data.hasExtra("height")))) {
                                width = data.getIntExtra("width", 200);
                                height = data.getIntExtra("height", 200);
                            }
                        }
                        // GroupLogoUploadCallback receives the outcome; the loading dialog shown
                        // above stays up until something dismisses it, and getLoadingDialog
                        // exposes it to outside code.
                        imageCropper.cropAndUpload(outputUri, 2, width, height, "120", "jpg");
                    }
                }
                break;
        }
    }

    // Shows the summary if one is set, else the creation date formatted with the dateformdy
    // pattern when createTime is positive, else empty text. For example, a null summary with
    // createTime 0 gives "". The isAdded check guards getString, which needs an attached fragment.
    private void setSummary(BaseGroupInfo groupInfo) {
        if (groupInfo != null && isAdded()) {
            if (!TextUtils.isEmpty(groupInfo.summary)) {
                summaryText.setText(groupInfo.summary);
            } else {
                if (groupInfo.createTime > 0) {
                    Date date = new Date(groupInfo.createTime);
                    SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.dateformdy));
                    summaryText.setText(sdf.format(date));
                } else {
                    summaryText.setText("");
                }
            }
        }
    }

    @Override
    public boolean goBack() {
        // Pull-up mode is left before the normal back handling runs.
        if (isPullUp) {
            exitPullUpMode();
        }
        return super.goBack();
    }

    @Override
    protected final void onExitPage() {
        super.onExitPage();
        if (isPullUp) {
            exitPullUpMode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The copy is broadcast only when the arguments held a group and GroupInfo.equals reports
        // a difference, so what counts as a change is decided by that method.
        if (groupInfo != null && !groupInfo.equals(editedGroupInfo)) {
            Bundle res = new Bundle();
            res.putParcelable("baseGroupInfo", editedGroupInfo);
            getEnvironment().sendNotification(Notification.obtain("im_group_update_info", res));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 修改群名
            case R.id.group_name_row: {
                // The dialog starts with the working copy's name and the cursor at its end.
                // LengthFilter(10) caps the input at 10 chars, and the same EditText goes to both
                // the input and the submit callbacks.
                if (getActivity() != null) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    View nameEditView = LayoutInflater.from(getActivity()).inflate(R.layout.view_custom_dialog_edit_text, null, false);
                    final EditText groupNameEdit = (EditText) nameEditView.findViewById(R.id.dialog_edit_text);
                    groupNameEdit.setText(editedGroupInfo.groupName);
                    groupNameEdit.setSelection(groupNameEdit.getText().length());
                    groupNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    Dialog dialog = builder
                            .setContentView(nameEditView)
                            .setTitle(getString(R.string.group_name_edit))
                            .setInputListener(new GroupManageNameInputCallback(this, groupNameEdit))
                            .setSubmitListener(new GroupManageNameSubmitCallback(this, groupNameEdit))
                            .setNegativeButtonText(getString(R.string.cancel))
                            .setPositiveButtonText(getString(R.string.ok))
                            .create();
                    // Not cancelable, so only the dialog's buttons close it.
                    dialog.setCancelable(false);
                    dialog.show();

                    // The soft keyboard is opened explicitly so the user can type right away.
                    KeyboardUtil.showSoftInput((Context) getActivity());
                }
                break;
            }
            case R.id.group_summary_row:
                // The summary editor gets the working copy; a summary change comes back through
                // the "im_group_summary_update" notification handled in onNotify.
                if (editedGroupInfo != null) {
                    Bundle res = new Bundle();
                    res.putParcelable("baseGroupInfo", editedGroupInfo);
                    startFragment(GroupEditSummaryFragment.class, res);
                }
                break;
            case R.id.confirm_button:
                onBackPressed();
                break;
            case R.id.pull_up_confirm_button:
                // The pull-up confirm button goes back first and then also leaves pull-up mode.
                onBackPressed();
                exitPullUpMode();
                break;
            case R.id.group_avatar_view: {
                // Asks CropDialogActivity for type 1 at 750 x 750; its result arrives in
                // onActivityResult under request code 3.
                Intent intent = new Intent(getActivity(), CropDialogActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("width", 750);
                intent.putExtra("height", 750);
                startActivityForResult(intent, 3);
            }
            break;
            // 修改群游戏
            case R.id.group_game_row: {
                // Hands the current game from the working copy to the picker; onNotify handles the
                // pick-finished and pick-canceled notifications.
                Bundle res = new Bundle();
                res.putLong("group_id", editedGroupInfo.groupId);
                res.putLong("game_id", editedGroupInfo.gameId);
                res.putString("game_name", editedGroupInfo.gameName);
                res.putString("game_logo", editedGroupInfo.gameLogoUrl);
                sendMessage("guild_pick_game_for_group", res);
            }
            break;
            // 邀请好友
            case R.id.group_manage_invite_row: {
                // Invites use the original group's ID, which is not changed by edits.
                long groupId = groupInfo.groupId;
                Bundle arguments = new Bundle();
                arguments.putLong("groupId", groupId);
                startFragment(ChooseFriendFragment.class, arguments);
            }
            break;
            // 加群设置
            case R.id.group_permission_row: {
                // The choices come from array_group_permission_items. The item listener is
                // attached after show() and gets the dialog, so the dialog can be closed from
                // there.
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_simple_list, null, false);
                ListView listView = (ListView) view.findViewById(R.id.dialog_content_list);
                listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.fragment_dialog_simple_list_item,
                        getResources().getStringArray(R.array.array_group_permission_items)));

                Dialog dialog = builder
                        .setContentView(view)
                        .setTitle(getString(R.string.group_join_permission_setting))
                        .setButtonsVisible(false)
                        .useListStyle()
                        .create();
                dialog.show();
                listView.setOnItemClickListener(new GroupManageItemClickListener(this, dialog));
                break;
            }
            // 隐藏群ID
            case R.id.group_hidden_row: {
                // The row, not the toggle, was pressed, so isPressed() will be false; the flag
                // makes onCheckedChanged still send the request.
                toggleRequested = true;
                hiddenToggle.setChecked(!hiddenToggle.isChecked());
                break;
            }
            case R.id.group_set_member_level_row:
                Bundle res = new Bundle();
                // The member level page reads the group ID under the key "id", unlike the invite
                // page's "groupId".
                res.putLong("id", groupInfo.groupId);
                startFragment(GroupSetMemberLevelNamesFragment.class, res);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a direct tap on the toggle or a hidden row click sends a request; any other
        // setChecked call changes the toggle without contacting the server. The new state and a
        // fresh loading dialog go to GroupManageHiddenCallback.
        if (buttonView.isPressed() || toggleRequested) {
            toggleRequested = false;
            LoadingDialog loadingDialog = new LoadingDialog(getActivity(), null, true);
            loadingDialog.showLoading();
            RequestSender.getInstance().sendRequest(
                    GroupRequestBuilder.buildUpdateHiddenRequest(groupInfo.groupId, isChecked),
                    new GroupManageHiddenCallback(this, loadingDialog, isChecked));
        }
    }

    // Static helper that takes the fragment explicitly; it shows its own loading dialog and sends
    // the new join permission with the original group ID to GroupManageJoinPermissionCallback.
    public static void updateJoinPermission(GroupManageFragment fragment, int joinPermission) {
        LoadingDialog loadingDialog = new LoadingDialog(fragment.getActivity(),
                null, false);
        loadingDialog.showLoading();
        RequestSender.getInstance().sendRequest(
            GroupRequestBuilder.buildUpdateJoinPermissionRequest(fragment.groupInfo.groupId,
                    joinPermission),
            new GroupManageJoinPermissionCallback(fragment, loadingDialog, joinPermission));
    }

    // The text in gameText is sent as the group summary and also handed to the callback; no
    // loading dialog is shown for this request.
    public static void updateGroupSummary(GroupManageFragment fragment, String gameText) {
        RequestSender.getInstance().sendRequest(
            GroupRequestBuilder.buildUpdateSummaryRequest(fragment.groupInfo.groupId, gameText),
                new GroupManageCreateGroupCallback(fragment, gameText));
    }

    // Shows a loading dialog and sends the new name with the original group ID;
    // GroupManageNameUpdateCallback receives the dialog and the name.
    public static void updateGroupName(GroupManageFragment fragment, String groupName) {
        LoadingDialog loadingDialog = new LoadingDialog(fragment.getActivity(),
                null, true);
        loadingDialog.showLoading();
        RequestSender.getInstance().sendRequest(
            GroupRequestBuilder.buildUpdateNameRequest(fragment.groupInfo.groupId, groupName),
            new GroupManageNameUpdateCallback(fragment, loadingDialog, groupName));
    }

    // Static accessors give outside code the fragment's private state: the original group, the
    // working copy and the shared loading dialog.
    public static GroupInfo getGroupInfo(GroupManageFragment fragment) {
        return fragment.groupInfo;
    }

    public static GroupInfo getEditedGroupInfo(GroupManageFragment fragment) {
        return fragment.editedGroupInfo;
    }

    public static LoadingDialog getLoadingDialog(GroupManageFragment fragment) {
        return fragment.loadingDialog;
    }
}
