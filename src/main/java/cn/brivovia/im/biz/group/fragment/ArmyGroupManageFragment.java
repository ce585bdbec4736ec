/*
 * Edits an army group's name, linked game and join permission. onCreateView reads guildId and a
 * BaseGroupInfo from the arguments, keeps it as originalInfo and edits a clone, editedInfo. Name
 * and permission changes go out as requests through the static helpers, each behind a
 * LoadingDialog. The game is picked elsewhere through a sent message, and the result comes back
 * through the registered "guild_group_pick_game_completed" notification, which writes into
 * editedInfo. When the view is destroyed, a changed editedInfo is broadcast as
 * "im_group_update_info". The arguments must carry "baseGroupInfo", since it is dereferenced
 * without a null check.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

import unnamed.CommonViewUtils;
import unnamed.CustomDialog;
import unnamed.GroupNameRequestListener;
import unnamed.GroupRequestBuilder;
import unnamed.InputConfirmCallback;
import unnamed.InputDismissCallback;
import unnamed.JoinPermissionRequestListener;
import unnamed.LoadingDialog;
import unnamed.ManageDialogItemClickListener;
import unnamed.RequestSender;

/**
 * 管理军团聊天组页面
 */
@RegisterNotifications("guild_group_pick_game_completed")
public class ArmyGroupManageFragment extends IMFragmentWrapper implements INotify {
    /**
     * The label and click target pairs below are looked up once in onCreateView; the three button
     * views route their clicks to onClick.
     */
    protected TextView gameNameView;
    protected View gameButton;

    public TextView nameView;
    protected View nameEditButton;

    public TextView permissionView;
    protected View permissionButton;

    /**
     * 最初的编辑对象
     */
    protected BaseGroupInfo originalInfo;
    /**
     * 修改后的编辑对象
     */
    public BaseGroupInfo editedInfo;
    /**
     * 军团ID
     */
    private long guildId;

    /**
     * Shows a non-cancelable-flagged loading dialog, then sends a join-permission request keyed by
     * the unchanged original group id. The listener receives the fragment, the dialog and the
     * requested permission value.
     */
    public static void updateJoinPermission(ArmyGroupManageFragment fragment, long guildId, int permission) {
        LoadingDialog loadingDialog = new LoadingDialog(fragment.getActivity(), null, false);
        loadingDialog.showLoading();
        RequestSender.getInstance().sendRequest(
                GroupRequestBuilder.buildJoinPermissionRequest(fragment.originalInfo.groupId, guildId, permission),
                new JoinPermissionRequestListener(fragment, loadingDialog, permission));
    }

    /**
     * Exposes the private guild id to code outside this class, such as the dialog callbacks this
     * fragment creates.
     */
    public static long getGuildId(ArmyGroupManageFragment fragment) {
        return fragment.guildId;
    }

    /**
     * Same pattern as the permission update, but the dialog is created with true and the listener
     * gets the new name instead of a permission.
     */
    public static void updateGroupName(ArmyGroupManageFragment fragment, String groupName, long guildId) {
        LoadingDialog loadingDialog = new LoadingDialog(fragment.getActivity(), null, true);
        loadingDialog.showLoading();
        RequestSender.getInstance().sendRequest(
                GroupRequestBuilder.buildGroupNameRequest(fragment.originalInfo.groupId, guildId, groupName),
                new GroupNameRequestListener(fragment, loadingDialog, groupName));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built once and reused; the arguments are also read only on this first
        // pass, so later view recreations keep the same state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_army_group_manage, null);

            setNavigationTitle(R.id.navigation_bar, getString(R.string.im_army_manage_title));

            nameEditButton = findViewById(R.id.modify_group_name_group_button);
            nameView = (TextView) findViewById(R.id.group_name_display);

            gameButton = findViewById(R.id.group_game_item);
            gameNameView = (TextView) findViewById(R.id.army_pg_game_name);

            permissionButton = findViewById(R.id.join_permission_group_button);
            permissionView = (TextView) findViewById(R.id.group_join_permission);

            nameEditButton.setOnClickListener(this);
            gameButton.setOnClickListener(this);
            permissionButton.setOnClickListener(this);

            Bundle bundle = getBundleArguments();
            guildId = bundle.getLong("guildId");
            originalInfo = bundle.getParcelable("baseGroupInfo");
            // The edits go into a separate object, so originalInfo stays as it was loaded. The
            // equals check in onDestroyView relies on this to detect any change.
            editedInfo = originalInfo.clone();

            nameView.setText(originalInfo.groupName);
            gameNameView.setText(originalInfo.gameName);
            permissionView.setText(originalInfo.getJoinPermission());

            // Copy on long press uses the text as it was just set from originalInfo.
            CommonViewUtils.setLongPressCopy(nameView, nameView.getText());
            CommonViewUtils.setLongPressCopy(gameNameView, gameNameView.getText());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nothing is broadcast when nothing changed. Otherwise listeners get the edited object
        // under the same "baseGroupInfo" key this page was opened with.
        if (!originalInfo.equals(editedInfo)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("baseGroupInfo", editedInfo);
            sendNotification("im_group_update_info", bundle);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Both the id and a bundle are required; the picked game then replaces the shown name and
        // the game id, name and logo URL in editedInfo.
        if ("guild_group_pick_game_completed".equals(notification.mId) && notification.mBundleData != null) {
            GuildGameInfo gameInfo = notification.mBundleData.getParcelable("guild_game_info");
            gameNameView.setText(gameInfo.name);
            editedInfo.gameId = gameInfo.gameId;
            editedInfo.gameName = gameInfo.name;
            editedInfo.groupLogoUrl = gameInfo.logoUrl;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_group_name_group_button:
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View layout = inflater.inflate(R.layout.im_group_card_name_dialog, null);
                final EditText editText = (EditText) layout.findViewById(R.id.im_group_info_edit_text);
                // The dialog starts from the latest edited name, not the original, with the cursor
                // placed after its last character.
                editText.setText(editedInfo.groupName);
                editText.setSelection(editText.getText().length());

                Dialog dialog = builder.setContentView(layout).setTitle(getString(R.string.im_group_name_edit_title))
                                             .setPositiveListener(new InputConfirmCallback(this, editText)).setNegativeListener(new InputDismissCallback(this, editText))
                                             .setPositiveText(getString(R.string.forum_dialog_ok))
                                             .setNegativeText(getString(R.string.account_cancel))
                                             .create();
                // The dialog cannot be dismissed by back or an outside tap, so it closes only
                // through InputConfirmCallback or InputDismissCallback, which both receive the
                // EditText.
                dialog.setCancelable(false);
                dialog.show();
                break;
            case R.id.group_game_item:
                Bundle bundle = new Bundle();
                bundle.putLong("guildId", guildId);
                // The picker gets the guild, the group and the currently chosen game id; its
                // answer arrives later through onNotify.
                bundle.putLong("group_id", editedInfo.groupId);
                bundle.putLong("game_id", editedInfo.gameId);
                sendMessage("guild_pick_game_for_army_group_edit", bundle);
                break;
            case R.id.join_permission_group_button:
                CustomDialog.Builder builder2 = new CustomDialog.Builder(getActivity());
                LayoutInflater inflater2 = LayoutInflater.from(getActivity());
                View layout2 = inflater2.inflate(R.layout.im_group_member_ban_dialog, null);
                ListView listView = (ListView) layout2.findViewById(R.id.im_group_info_edit_list_view);
                // The permission choices come from the im_join_permission_items string array, one
                // row each.
                listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.im_group_member_ban_item, getResources()
                        .getStringArray(R.array.im_join_permission_items)));

                Dialog dialog2 = builder2.setContentView(layout2).setTitle(getString(R.string.im_join_permission_title)).setShowButtons(false).useListStyle()
                                               .create();
                dialog2.show();

                // The item listener is given the dialog itself, and it is attached after show().
                listView.setOnItemClickListener(new ManageDialogItemClickListener(this, dialog2));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

}
