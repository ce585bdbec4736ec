/*
 * Configures the shared game-pick screen for choosing the game of an army group. init sets the
 * titles, toasts, single selection and notification type. The two Request builders ask for the
 * group's recommended games and for search pages. The four fields are parceled, so the Parcel
 * constructor can rebuild the delegate with the same group and bound game.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import unnamed.ConfirmDialog;
import unnamed.GameUnbindConfirmListener;
import unnamed.GamePickDelegate;
import unnamed.GroupGamePickDelegateCreator;
import unnamed.SelectableListAdapter;

/**
 * Picks the game an IM group is bound to (from GuildPickGameController, "guild_pick_game_for_group").
 * The pick is handed back to the group page with no request ("im_group_pick_game_finished" with
 * "gameInfo"); the group page saves it. Confirming with nothing picked while a game is bound offers
 * to unbind it (GameUnbindConfirmListener).
 */
public class GroupGamePickDelegate extends GamePickDelegate implements Parcelable {

    public static final Parcelable.Creator CREATOR = new GroupGamePickDelegateCreator();

    public long mGroupId;
    /**
     * The game currently bound to the group; a value above 0 means one is bound, which decides
     * what confirming with nothing selected does.
     */
    public long mGameId;
    public String mGameName;
    public String mGameIcon;

    public GroupGamePickDelegate(long groupId, long gameId, String gameName, String gameIcon) {
        this.mGroupId = groupId;
        this.mGameId = gameId;
        this.mGameName = gameName;
        this.mGameIcon = gameIcon;
        // The inherited groupId and initSelectedId are set as well, so the base class sees the
        // same group and the bound game id as its initial selection.
        this.groupId = groupId;
        this.initSelectedId = gameId;
    }

    public GroupGamePickDelegate(Parcel parcel, Object unused) {
        // Java evaluates the arguments left to right, so the reads follow the writeToParcel order:
        // group id, game id, name, icon.
        this(parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readString());
    }

    @Override
    public void init(ListView listView) {
        pageTitle = R.string.guild_army_group_game_pick_delegate_title;
        confirmBtnText = R.string.guild_army_group_game_pick_delegate_text_2;
        noSelectedToast = R.string.guild_army_group_game_pick_delegate_toast;
        overflowToast = R.string.guild_army_group_game_pick_delegate_toast_2;
        // The two request type values set below are the same ids that getRecommendListRequest and
        // getSearchListRequest put on their Requests.
        selectedMode = 1;
        notificationType = "im_group_pick_game_finished";
        recommendRequestType = 50054;
        searchRequestType = 50055;
    }

    @Override
    public Request getRecommendListRequest() {
        Request request = new Request(50054);
        request.setRequestPath("/api/guild.game.getArmyGroupGameList");
        request.put("guildId", guildId);
        request.put("groupId", mGroupId);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    @Override
    public Request getSubmitSelectedRequest(String selectedIds) {
        // No submit request is built; the pick leaves this class only through the notification
        // sent in onConfirmBtnClicked.
        return null;
    }

    @Override
    public Request getSearchListRequest(String searchText, PageInfo pageInfo, boolean more) {
        Request request = new Request(50055);
        request.setRequestPath("/api/guild.game.searchArmyGroupGame");
        request.put("kwds", searchText);
        request.put("guildId", guildId);
        request.put("groupId", mGroupId);
        // With no PageInfo the first page is asked for, 10 items; otherwise the page after
        // currPage. For example, currPage 2 with size 20 requests page 3 of size 20.
        request.put("page", pageInfo == null ? 1 : pageInfo.currPage + 1);
        request.put("size", pageInfo == null ? 10 : pageInfo.size);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    @Override
    public void onConfirmBtnClicked(Context context, RequestManager.RequestListener callback, View guildEditView,
                                    SelectableListAdapter adapter, Button confirmButton) {
        GuildGameInfo gameInfo = (GuildGameInfo) adapter.getSelectedItem();
        // With nothing selected and a game bound, a confirm dialog showing the game's name hands
        // the choice to GameUnbindConfirmListener. With nothing bound, only noSelectedToast is
        // shown; in both cases the screen stays open.
        if (gameInfo == null) {
            if (mGameId > 0) {
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setTitle(context.getString(R.string.guild_army_group_game_pick_delegate_title_2));
                dialog.setMessageHtml(mGameName == null ? "" : mGameName);
                // context is cast to Activity here and to BaseActivityWrapper below, so the caller
                // must pass such an activity or a ClassCastException is thrown.
                dialog.listener = new GameUnbindConfirmListener(this, (android.app.Activity) context);
                dialog.showWithOptions(true, false);
            } else {
                unnamed.ToastUtil3.showToast(noSelectedToast);
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("gameInfo", gameInfo);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain(notificationType, bundle));
        ((BaseActivityWrapper) context).onBackPressed();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor.
        dest.writeLong(mGroupId);
        dest.writeLong(mGameId);
        dest.writeString(mGameName);
        dest.writeString(mGameIcon);
    }
}
