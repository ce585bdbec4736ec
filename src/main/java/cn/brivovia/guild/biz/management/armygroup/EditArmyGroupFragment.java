/*
 * Shows one army group's name, game, owner and member count, and lets the user rename it, change
 * its game or hand it to a new chief. onCreateView reads groupId from the arguments and starts
 * loadGroupInfo, which first asks for the guild id with the "guild_info_get_id" message and then
 * sends a 50044 request whose answer fills groupInfo and the labels. The name row opens a rename
 * dialog, the game row opens a game picker, and the owner row opens ReplaceArmyChiefListFragment.
 * Their results come back through a 50046 rename answer, the game-pick notification and a result
 * bundle. Any of these, or a successful load, sets hasChanges, and onDestroy then broadcasts list
 * refreshes and the group's info.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupInfoDetail;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import unnamed.AlertDialogBuilder;
import unnamed.CustomDialog;
import unnamed.EditArmyGroupSubmitClickListener;
import unnamed.EditArmyGroupTitleBarListener;
import unnamed.GamePickManager;
import unnamed.LoadingDialog;
import unnamed.NameEditCancelListener;
import unnamed.NameEditConfirmListener;
import unnamed.RequestSender;
import unnamed.OwnerConfirmListener;
import unnamed.PopupMenuHelper;
import unnamed.StringUtil;
import unnamed.ToastUtil3;

/**
 * Only guild_group_pick_game_completed is acted on in onNotify; any other registered id reaches
 * onNotify and is ignored.
 */
@RegisterNotifications({"guild_member_pick_completed", "guild_member_pick_completed", "guild_group_pick_game_completed"})
public class EditArmyGroupFragment extends GuildBaseFragment implements View.OnClickListener, RequestManager.RequestListener {
    private LoadingDialog loadingDialog;
    private SubToolBar toolBar;
    private View nameRow;
    TextView nameText;
    private View gameRow;
    private TextView gameNameText;
    private View ownerRow;
    TextView ownerNameText;
    private TextView memberCountText;
    private Button saveButton;
    // Read from the "groupId" argument in onCreateView before the first load; the load and the
    // game and owner pickers all pass it on.
    long groupId;
    // Null until a 50044 answer carries a group; the game and owner handlers write into it, and
    // the rename answer reads its logo and announcement.
    ArmyGroupInfoDetail groupInfo;
    // When true, onDestroy sends the refresh and group-info broadcasts; the load, rename and 50047
    // answers, an owner pick and a game pick all set it.
    boolean hasChanges = false;
    // groupName is written through setGroupName and when the group loads, so onDestroy sends the
    // loaded name unless the group was renamed.
    private String groupName;

    // Accessors used by the dialog and listener helper classes.
    public static long getGroupId(EditArmyGroupFragment fragment) {
        return fragment.groupId;
    }

    // Returns the name it stores, so a caller can assign it and use it in one expression.
    public static String setGroupName(EditArmyGroupFragment fragment, String groupName) {
        fragment.groupName = groupName;
        return groupName;
    }

    public static void reloadGroupInfo(EditArmyGroupFragment fragment) {
        fragment.loadGroupInfo();
    }

    public static SubToolBar getToolBar(EditArmyGroupFragment fragment) {
        return fragment.toolBar;
    }

    public static String getGroupName(EditArmyGroupFragment fragment) {
        return fragment.groupName;
    }

    // The dialog is built on the first call and reused; its message is set again each time. With
    // no attached activity nothing is built or shown.
    public static void showLoadingDialog(EditArmyGroupFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            if (fragment.loadingDialog == null) {
                fragment.loadingDialog = new LoadingDialog(activity, fragment.getActivity().getString(R.string.guild_edit_army_group_loading), true);
            }
            fragment.loadingDialog.setMessage(fragment.application.getString(R.string.guild_edit_army_group_loading));
            fragment.loadingDialog.show();
        }
    }

    // A null result bundle sends no request and leaves the view in LOADING, because the state only
    // changes in the request callbacks.
    private void loadGroupInfo() {
        showState(NGStateView.State.LOADING, null, 0);
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            public final void onResult(Bundle bundle) {
                if (bundle != null) {
                    Long guildId = bundle.getLong("guildId");
                    RequestSender networkManager = RequestSender.getInstance();
                    long longValue = guildId.longValue();
                    long currentGroupId = EditArmyGroupFragment.this.groupId;
                    Request request = new Request(50044);
                    request.setRequestPath("/api/guild.group.basic.get");
                    request.put("guildId", longValue);
                    request.put("groupId", currentGroupId);
                    request.put("type", 3);
                    // Both caches are off, so every load reads the server's current state, for
                    // example after a rename or an owner change.
                    request.setMemoryCacheEnabled(false);
                    request.setDataCacheEnabled(false);
                    // The fragment is the listener, so the answer arrives in onRequestFinished or
                    // onRequestError under type 50044.
                    networkManager.sendRequest(request, EditArmyGroupFragment.this);
                }
            }
        });
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // contentView is kept across view recreation, so views are bound and the load started only
        // on the first call; later calls reuse the same tree.
        if (this.contentView == null) {
            this.contentView = layoutInflater.inflate(R.layout.guild_edit_army_group_2, null);
            this.toolBar = (SubToolBar) findViewInContent(R.id.forum_msg_sub_toolbar);
            this.toolBar.listener = new EditArmyGroupTitleBarListener(this);
            this.toolBar.setTitle(this.application.getString(R.string.guild_edit_army_group_title_5));
            this.nameText = (TextView) findViewInContent(R.id.im_create_success_name);
            this.gameNameText = (TextView) findViewInContent(R.id.guild_game_name_text);
            this.ownerNameText = (TextView) findViewInContent(R.id.guild_owner_name_text);
            this.saveButton = (Button) findViewInContent(R.id.guild_save_button);
            this.nameRow = findViewInContent(R.id.guild_name_row);
            this.gameRow = findViewInContent(R.id.guild_game_row);
            this.ownerRow = findViewInContent(R.id.guild_owner_row);
            this.memberCountText = (TextView) findViewInContent(R.id.im_quit_member_count);
            NGStateView nGStateView = (NGStateView) findViewInContent(R.id.state_view);
            nGStateView.setRetryListener(new EditArmyGroupSubmitClickListener(this));
            setStateView(nGStateView);
            this.saveButton.setOnClickListener(this);
            this.nameRow.setOnClickListener(this);
            this.gameRow.setOnClickListener(this);
            this.ownerRow.setOnClickListener(this);
            // groupId has to be read before loadGroupInfo, which puts it into the request.
            this.groupId = getBundleArguments().getLong("groupId");
            loadGroupInfo();
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guild_save_button:
                // The guild id is resolved first; the confirmation dialog's positive listener
                // receives the fragment and that id and decides what to send.
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    public final void onResult(Bundle bundle) {
                        if (bundle != null) {
                            Long guildId = bundle.getLong("guildId");
                            String charSequence = EditArmyGroupFragment.this.nameText.getText().toString();
                            String format = String.format(EditArmyGroupFragment.this.application.getString(R.string.guild_edit_army_group_text), charSequence);
                            // The first occurrence of the name splits the message into three
                            // spans, and only the middle one gets the highlight color. For
                            // example, with name "Red" found at index 7, the spans are [0,7),
                            // [7,10) and 10 to the end. An empty name gives indexOf 0 and an empty
                            // middle span.
                            int indexOf = format.indexOf(charSequence);
                            SpannableStringBuilder spannableStringBuilder = new AlertDialogBuilder(EditArmyGroupFragment.this.getActivity()).setColor(R.color.storage_item_detail_text_color).append(format.subSequence(0, indexOf)).setColor(R.color.guild_edit_army_group_3).append(format.subSequence(indexOf, indexOf + charSequence.length())).setColor(R.color.storage_item_detail_text_color).append((CharSequence) format.substring(indexOf + charSequence.length())).spannable;
                            new CustomDialog.Builder(EditArmyGroupFragment.this.getActivity()).setTitle(EditArmyGroupFragment.this.getString(R.string.guild_edit_army_group_title)).setCancelable(true).setMessage(spannableStringBuilder).setNegativeText(EditArmyGroupFragment.this.getString(R.string.guild_edit_army_group_title_2)).setTwoButtons().setPositiveText(EditArmyGroupFragment.this.getString(R.string.guild_edit_army_group_title_4)).setPositiveListener(new OwnerConfirmListener(EditArmyGroupFragment.this, guildId)).create().show();
                        }
                    }
                });
                return;
            case R.id.guild_name_row:
                // The edit box is seeded from the label as shown, not from groupName.
                String charSequence = this.nameText.getText().toString();
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.guild_edit_army_group, null);
                builder.setContentView(dialogView);
                dialogView.findViewById(R.id.im_menu_item_title).setVisibility(View.GONE);
                EditText editText = (EditText) dialogView.findViewById(R.id.edit_text);
                // Input is capped at 10 characters, including any preset text.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                if (!StringUtil.isEmpty(charSequence)) {
                    editText.setText(charSequence);
                    editText.setSelection(editText.length());
                }
                // The cursor is moved to the end first, then the whole text is selected, so typing
                // replaces the old name.
                Selection.selectAll(editText.getText());
                CustomDialog dialog = builder.setTitle(getString(R.string.guild_edit_army_group_title_3)).setNegativeText(getString(R.string.account_cancel)).setPositiveText(getString(R.string.forum_dialog_ok)).setNegativeListener(new NameEditCancelListener(this, editText)).setPositiveListener(new NameEditConfirmListener(this, editText)).create();
                // Back presses do not dismiss it; only its two buttons act on it.
                dialog.setCancelable(false);
                // The dialog window resizes when the keyboard opens.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.show();
                return;
            case R.id.guild_game_row:
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    public final void onResult(Bundle bundle) {
                        if (bundle != null) {
                            Long guildId = bundle.getLong("guildId");
                            // A guildId of -1 skips the picker. groupInfo.gameId passes the
                            // current game, so the group must already be loaded. The pick comes
                            // back as the guild_group_pick_game_completed notification handled in
                            // onNotify.
                            if (guildId.longValue() != -1) {
                                GamePickManager.getInstance().pickGame(EditArmyGroupFragment.this.getEnvironment(), guildId, EditArmyGroupFragment.this.groupId, EditArmyGroupFragment.this.groupInfo.gameId);
                            }
                        }
                    }
                });
                return;
            case R.id.guild_owner_row:
                Bundle bundle = new Bundle();
                bundle.putLong("group_id", this.groupId);
                // ReplaceArmyChiefListFragment returns the new chief under "member" after its own
                // request succeeds; a null bundle or member leaves everything unchanged.
                startFragmentForResult(ReplaceArmyChiefListFragment.class, bundle, new IResultListener() {
                    public final void onResult(Bundle bundle) {
                        if (bundle != null) {
                            GuildMemberInfo guildMemberInfo = (GuildMemberInfo) bundle.getParcelable("member");
                            if (guildMemberInfo != null) {
                                EditArmyGroupFragment.this.ownerNameText.setText(guildMemberInfo.userName);
                                PopupMenuHelper.showMenu(EditArmyGroupFragment.this.ownerNameText);
                                // Only the local ownerUcid changes here; no request is sent from
                                // this callback.
                                EditArmyGroupFragment.this.groupInfo.ownerUcid = guildMemberInfo.ucId;
                                EditArmyGroupFragment.this.hasChanges = true;
                            }
                        }
                    }
                });
                return;
            default:
                return;
        }
    }

    // Responses are told apart by request type: 50044 is the load and 50046 is the rename sent
    // from GroupNameUpdateListener. For 50047 the screen closes. The bundle is used without a
    // null check.
    public void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 50044:
                showState(NGStateView.State.CONTENT, null, 0);
                // The class loader must be set before getParcelable so the ArmyGroupInfoDetail can
                // be rebuilt from the bundle.
                bundle.setClassLoader(ArmyGroupInfoDetail.class.getClassLoader());
                this.groupInfo = (ArmyGroupInfoDetail) bundle.getParcelable("groupInfo");
                if (this.groupInfo != null) {
                    // Because this is set on load, onDestroy broadcasts after any load that
                    // returned a group, even if nothing was edited.
                    this.hasChanges = true;
                    // groupName starts as the loaded name and is the value a later rename
                    // replaces.
                    this.groupName = this.groupInfo.name;
                    ArmyGroupInfoDetail armyGroupInfoDetail = this.groupInfo;
                    this.nameText.setText(armyGroupInfoDetail.name);
                    this.gameNameText.setText(armyGroupInfoDetail.gameName);
                    this.ownerNameText.setText(armyGroupInfoDetail.ownerName);
                    this.memberCountText.setText(String.valueOf(armyGroupInfoDetail.totalMember));
                    PopupMenuHelper.showMenu(this.nameText);
                    PopupMenuHelper.showMenu(this.gameNameText);
                    PopupMenuHelper.showMenu(this.ownerNameText);
                    PopupMenuHelper.showMenu(this.memberCountText);
                    return;
                }
                return;
            case 50046:
                dismissLoadingDialog();
                // The label is set from groupName, the name the rename request sent, so it changes
                // only once the server accepts it.
                this.nameText.setText(this.groupName);
                ToastUtil3.show(R.string.guild_edit_army_group_toast_2);
                PopupMenuHelper.showMenu(this.nameText);
                this.hasChanges = true;
                BaseGroupInfo baseGroupInfo = new BaseGroupInfo();
                baseGroupInfo.groupId = this.groupId;
                baseGroupInfo.groupName = this.groupName;
                // Logo and announcement come from groupInfo, so a loaded group is expected. The
                // broadcast lets other screens show the new name now instead of waiting for
                // onDestroy.
                baseGroupInfo.groupLogoUrl = this.groupInfo.logoUrl;
                baseGroupInfo.announcement = this.groupInfo.announcement;
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("baseGroupInfo", baseGroupInfo);
                sendNotification("im_group_update_info", bundle2);
                return;
            case 50047:
                ToastUtil3.show(R.string.guild_edit_army_group_toast);
                this.hasChanges = true;
                // Leaves the screen through onBackPressed with hasChanges set, so the destroy
                // broadcasts fire once the fragment is destroyed.
                onBackPressed();
                return;
            default:
                return;
        }
    }

    public void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        // Dismissed for every failure type; dismissLoadingDialog does nothing if the dialog was
        // never built.
        dismissLoadingDialog();
        switch (request.getRequestType()) {
            case 50044:
                // Only a load failure switches to the error state, whose retry listener was set in
                // onCreateView. Rename and 50047 failures only show the server message and keep
                // the screen as is.
                showState(NGStateView.State.ERROR, null, 0);
                return;
            case 50046:
                ToastUtil3.showText(str);
                return;
            case 50047:
                ToastUtil3.showText(str);
                return;
            default:
                return;
        }
    }

    private void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    public void onNotify(Notification notification) {
        // Needs both the matching id and a non-null bundle. The game's name, id and logo are
        // copied locally so the onDestroy broadcast carries the new logo; nothing is sent to the
        // server here.
        if ("guild_group_pick_game_completed".equals(notification.mId) && notification.mBundleData != null) {
            GuildGameInfo guildGameInfo = (GuildGameInfo) notification.mBundleData.getParcelable("guild_game_info");
            this.gameNameText.setText(guildGameInfo.name);
            PopupMenuHelper.showMenu(this.gameNameText);
            this.groupInfo.gameId = guildGameInfo.gameId;
            this.groupInfo.logoUrl = guildGameInfo.logoUrl;
            this.hasChanges = true;
        }
    }

    public void onDestroy() {
        // The two list refreshes carry no data. The group-info broadcast always has the id and
        // groupName, and it has logo and announcement only if a load succeeded.
        if (this.hasChanges) {
            sendNotification("guild_army_refresh_group_list", null);
            sendNotification("guild_refresh_group_list", null);
            BaseGroupInfo baseGroupInfo = new BaseGroupInfo();
            baseGroupInfo.groupId = this.groupId;
            baseGroupInfo.groupName = this.groupName;
            if (this.groupInfo != null) {
                baseGroupInfo.groupLogoUrl = this.groupInfo.logoUrl;
                baseGroupInfo.announcement = this.groupInfo.announcement;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("baseGroupInfo", baseGroupInfo);
            sendNotification("im_group_update_info", bundle);
        }
        super.onDestroy();
    }
}
