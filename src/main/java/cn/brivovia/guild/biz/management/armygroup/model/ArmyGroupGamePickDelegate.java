/*
 * Sets up the game picker for a guild army group: it fills in the base picker's text resources and
 * request codes, builds the server requests for the recommended list, a search page and the bind
 * submit, and handles confirmation according to pickType. In create mode the chosen game goes back
 * in a bundle and the screen closes without a submit request. In edit mode the chosen game is
 * remembered, the base confirm flow runs, a dialog names the game, and the game is added to the
 * submit result. The delegate is Parcelable, so its settings and ids can be written to a Parcel
 * and read back.
 */
package cn.brivovia.guild.biz.management.armygroup.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.R;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.HashMap;

import unnamed.ConfirmDialog;
import unnamed.DialogManager;
import unnamed.AlertDialogBuilder;
import unnamed.GamePickDelegate;
import unnamed.SelectableListAdapter;

/**
 * pickType decides which confirm flow runs and is checked in three methods; guildGameInfo is
 * filled on confirm and later read by the dialog and by the edit-mode submit result, so confirm
 * has to happen first.
 */
public class ArmyGroupGamePickDelegate extends GamePickDelegate implements Parcelable {

    /**
     * 新建战队时使用
     */
    public static final int PICK_TPYE_CREATE = 1;
    /**
     * 战队设置页使用
     */
    public static final int PICK_TPYE_EDIT = 2;

    /**
     * 小组选择游戏的类型
     */
    public int pickType = PICK_TPYE_CREATE;
    /**
     * 编辑小组时，选择的游戏信息
     */
    private GuildGameInfo guildGameInfo;

    /**
     * The request codes set here are the same ones passed to new Request in the three request
     * builders.
     */
    @Override
    public void init(ListView listView) {
        pageTitle = R.string.guild_army_group_game_pick_delegate_title;
        confirmBtnText = R.string.guild_army_group_game_pick_delegate_text_2;
        noSelectedToast = R.string.guild_army_group_game_pick_delegate_toast;
        overflowToast = R.string.guild_army_group_game_pick_delegate_toast_2;
        selectedMode = 1;
        notificationType = "guild_group_pick_game_completed";
        submitRequestType = 50048;
        recommendRequestType = 50054;
        searchRequestType = 50055;
    }

    /**
     * 获取推荐游戏列表属性请求
     */
    @Override
    public Request getRecommendListRequest() {
        // guildId and groupId are inherited fields, so they must already be set, for example by
        // createFromParcel, before any request is built.
        long guildId = this.guildId;
        long groupId = this.groupId;
        Request request = new Request(50054);
        request.setRequestPath("/api/guild.game.getArmyGroupGameList");
        request.put("guildId", guildId);
        request.put("groupId", groupId);
        // With both caches off, each call goes to the server rather than returning a stored list.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    /**
     * 获取提交游戏属性请求
     */
    @Override
    public Request getSubmitSelectedRequest(String selectedIds) {
        long guildId = this.guildId;
        long groupId = this.groupId;
        int l = selectedIds.length();
        // selectedIds must hold exactly one id with one character on each side: for "[123]" the
        // length is 5, substring(1, 4) gives "123" and gameId is 123. A string shorter than two
        // characters, or one holding more than one id, makes substring or Long.valueOf throw.
        long gameId = Long.valueOf(selectedIds.substring(1, l - 1));
        Request request = new Request(50048);
        request.setRequestPath("/api/guild.group.basic.updateBindGame");
        request.put("guildId", guildId);
        request.put("groupId", groupId);
        request.put("gameId", gameId);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    /**
     * 获取搜索游戏列表请求
     */
    @Override
    public Request getSearchListRequest(String searchText, PageInfo pageInfo, boolean more) {
        long guildId = this.guildId;
        long groupId = this.groupId;
        Request request = new Request(50055);
        request.setRequestPath("/api/guild.game.searchArmyGroupGame");
        request.put("kwds", searchText);
        request.put("guildId", guildId);
        request.put("groupId", groupId);
        // Paging starts at 1. With no pageInfo, page 1 of size 10 is requested; otherwise the page
        // after currPage is requested, so currPage 2 with size 20 asks for page 3 of 20.
        request.put("page", pageInfo == null ? 1 : pageInfo.currPage + 1);
        request.put("size", pageInfo == null ? 10 : pageInfo.size);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    @Override
    public void onConfirmBtnClicked(Context context, RequestManager.RequestListener callback, View guildEditView, SelectableListAdapter adapter, Button confirmButton) {
        Bundle bundle = null;
        GuildGameInfo gameInfo = (GuildGameInfo) adapter.getSelectedItem();
        if (gameInfo != null) {
            guildGameInfo = gameInfo;
            bundle = new Bundle();
            bundle.putParcelable("gameInfo", guildGameInfo);
        }
        // In create mode no request is sent. The bundle, which is still null if nothing is
        // selected, goes straight to onSubmitRequestFinished with a null request, and then the
        // screen closes. context must be a BaseActivityWrapper or the cast throws.
        if (pickType == PICK_TPYE_CREATE) {
            onSubmitRequestFinished(null, bundle, adapter);
            ((BaseActivityWrapper) context).onBackPressed();
        } else {
            super.onConfirmBtnClicked(context, callback, guildEditView, adapter, confirmButton);
        }
    }

    @Override
    public void onSubmitRequestFinished(Request request, Bundle resultData, SelectableListAdapter adapter) {
        // In edit mode resultData must not be null, because the remembered game is added to it
        // before the base handling runs.
        if (pickType == PICK_TPYE_EDIT) {
            resultData.putParcelable("gameInfo", guildGameInfo);
        }
        super.onSubmitRequestFinished(request, resultData, adapter);
    }

    @Override
    public void showConfirmDialog(Context context, ConfirmDialog.ConfirmDialogListener listener, SelectableListAdapter adapter) {
        // Nothing is shown in create mode. In edit mode guildGameInfo must have been set by
        // onConfirmBtnClicked, or reading its name throws.
        if (pickType == PICK_TPYE_EDIT) {
            DialogManager dialogManager = new DialogManager();
            String gameName = guildGameInfo.name;
            if (dialogManager.alertDialog == null) {
                dialogManager.alertDialog = new ConfirmDialog(context);
            }
            dialogManager.alertDialog.setTitle(context.getString(R.string.guild_army_group_game_pick_delegate_title_2));
            dialogManager.alertDialog.setMessageTag("EXIT");
            dialogManager.alertDialog.setCancelText(context.getString(R.string.forum_confirm_delete_message));
            dialogManager.alertDialog.setConfirmText(context.getString(R.string.common_confirm));
            // The text is split on the assumption that exactly four characters come before the
            // game name. For a three-character name, characters 0 to 3 are plain, 4 to 6 are
            // highlighted, and 7 onward are plain, so content must be at least gameName.length() +
            // 4 characters long.
            String content = String.format(context.getString(R.string.guild_army_group_game_pick_delegate_text_3), gameName);
            // 游戏名高亮显示，前后文字使用普通颜色
            String messageHtml = new AlertDialogBuilder(context).setColor(R.color.storage_item_detail_text_color).append(content.subSequence(0, 4))
                    .setColor(R.color.guild_edit_army_group_3).append(content.subSequence(4, gameName.length() + 4))
                    .setColor(R.color.storage_item_detail_text_color).append((CharSequence) content.substring(gameName.length() + 4)).spannable
                    .toString();
            dialogManager.alertDialog.setMessageHtml(messageHtml);
            dialogManager.alertDialog.listener = listener;
            dialogManager.alertDialog.showWithOptions(true, false);
        }
    }

    @Override
    public HashMap<String, String> getCategoryTipsMap() {
        // The map is created on first use and kept in the inherited field; each call writes key
        // "1" again with the current string resource.
        if (categoryTipsMap == null) {
            categoryTipsMap = new HashMap<String, String>(1);
        }
        categoryTipsMap.put("1", BrivoViaClientApplication.getInstance().getString(R.string.guild_army_group_game_pick_delegate_text));
        return categoryTipsMap;
    }

    /*
     * implements parcelable
	 */

    public static final Parcelable.Creator<ArmyGroupGamePickDelegate> CREATOR = new Parcelable.Creator() {

        @Override
        public ArmyGroupGamePickDelegate createFromParcel(Parcel source) {
            // Instances rebuilt here never run init, so every setting comes from the parcel;
            // guildGameInfo is not stored in it and stays null until the next confirm.
            ArmyGroupGamePickDelegate armyGroupGamePickDelegate = new ArmyGroupGamePickDelegate();
            armyGroupGamePickDelegate.pickType = (source.readInt());
            armyGroupGamePickDelegate.notificationType = source.readString();
            armyGroupGamePickDelegate.pageTitle = source.readInt();
            armyGroupGamePickDelegate.confirmBtnText = source.readInt();
            armyGroupGamePickDelegate.noSelectedToast = source.readInt();
            armyGroupGamePickDelegate.submitSuccessToast = source.readInt();
            armyGroupGamePickDelegate.overflowToast = source.readInt();
            armyGroupGamePickDelegate.selectedMode = source.readInt();
            armyGroupGamePickDelegate.categoryMap = (HashMap) source.readSerializable();
            armyGroupGamePickDelegate.categoryTipsMap = (HashMap) source.readSerializable();
            armyGroupGamePickDelegate.maxSelectNum = source.readInt();
            armyGroupGamePickDelegate.initSelectedId = source.readLong();
            armyGroupGamePickDelegate.guildId = source.readLong();
            // pickType and initSelectedId are read twice because writeToParcel writes them twice;
            // the second reads replace the first, and both came from the same field.
            armyGroupGamePickDelegate.pickType = source.readInt();
            armyGroupGamePickDelegate.initSelectedId = source.readLong();
            armyGroupGamePickDelegate.groupId = source.readLong();
            return armyGroupGamePickDelegate;
        }

        @Override
        public ArmyGroupGamePickDelegate[] newArray(int size) {
            return new ArmyGroupGamePickDelegate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in CREATOR one for one, since a Parcel holds
        // values only by position.
        dest.writeInt(pickType);
        dest.writeString(notificationType);
        dest.writeInt(pageTitle);
        dest.writeInt(confirmBtnText);
        dest.writeInt(noSelectedToast);
        dest.writeInt(submitSuccessToast);
        dest.writeInt(overflowToast);
        dest.writeInt(selectedMode);
        dest.writeSerializable(categoryMap);
        dest.writeSerializable(categoryTipsMap);
        dest.writeInt(maxSelectNum);
        dest.writeLong(initSelectedId);
        dest.writeLong(guildId);
        dest.writeInt(pickType);
        dest.writeLong(initSelectedId);
        dest.writeLong(groupId);
    }
}
