/*
 * Sets up the game picker for settling games. init fills the shared delegate fields with this
 * page's texts, toasts, mode, notification name and three request types, and the three request
 * builders make the recommend, search and settle calls for guildId. The delegate is Parcelable.
 * Its parcel carries the texts, mode, maps, limit, preselected id and guild id, but not the
 * request types, so init must run after unparcelling and before any request is built.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ListView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.HashMap;

import unnamed.GamePickDelegate;
import unnamed.SettlePickDelegateCreator;

/**
 * Lets the guild pick the games it settles (up to the settle slots left); the picked games are
 * submitted through settleGame, and the settle-game page hears guild_settle_game_settle_success.
 */
public class SettlePickDelegate extends GamePickDelegate implements Parcelable {

    public static final Parcelable.Creator CREATOR = new SettlePickDelegateCreator();

    public SettlePickDelegate() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The request types are not in
     * the parcel and come from init.
     */
    public SettlePickDelegate(Parcel in, ClassLoader loader) {
        notificationType = in.readString();
        pageTitle = in.readInt();
        confirmBtnText = in.readInt();
        noSelectedToast = in.readInt();
        submitSuccessToast = in.readInt();
        overflowToast = in.readInt();
        selectedMode = in.readInt();
        // Both maps travel as Serializable, so their keys and values must be serializable too.
        categoryMap = (HashMap) in.readSerializable();
        categoryTipsMap = (HashMap) in.readSerializable();
        maxSelectNum = in.readInt();
        initSelectedId = in.readLong();
        guildId = in.readLong();
    }

    @Override
    public void init(ListView listView) {
        // Overwrites any texts and toasts read from a parcel with this page's fixed strings.
        // maxSelectNum, initSelectedId and guildId keep whatever the caller or the parcel set.
        pageTitle = R.string.guild_settle_pick_title;
        confirmBtnText = R.string.guild_settle_pick_confirm;
        noSelectedToast = R.string.guild_settle_pick_none;
        submitSuccessToast = R.string.guild_settle_pick_success;
        overflowToast = R.string.guild_settle_pick_overflow;
        // Mode 2, so PickGameFragment gives its adapter choiceMode 2.
        selectedMode = 2;
        notificationType = "guild_settle_game_settle_success";
        // These numbers tag the requests so PickGameFragment.onRequestFinished can tell a submit
        // from a recommend or search result, so they must stay distinct.
        submitRequestType = 50022;
        recommendRequestType = 50024;
        searchRequestType = 50025;
    }

    @Override
    public Request getRecommendListRequest() {
        Request request = new Request(recommendRequestType);
        request.setRequestPath("/api/guild.game.mng.recommendSettleGameList");
        request.put("guildId", guildId);
        // Memory and data caching are turned off on every request here, so each open, search or
        // submit reaches the server.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    /** selectedIds: the picked game ids as a JSON array, e.g. "[501,502]". */
    @Override
    public Request getSubmitSelectedRequest(String selectedIds) {
        Request request = new Request(submitRequestType);
        request.setRequestPath("/api/guild.game.mng.settleGame");
        request.put("guildId", guildId);
        // gameIds is sent as one string, the JSON array text the caller built.
        request.put("gameIds", selectedIds);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    @Override
    public Request getSearchListRequest(String searchText, PageInfo pageInfo, boolean more) {
        Request request = new Request(searchRequestType);
        request.setRequestPath("/api/guild.game.mng.searchSettleGame");
        request.put("kwds", searchText);
        request.put("guildId", guildId);
        // With no page info this asks for page 1 of 10. Otherwise it asks for the page after
        // currPage with that page's size: for example, currPage 2 and size 20 ask for page 3 with
        // 20 games.
        request.put("page", pageInfo == null ? 1 : pageInfo.currPage + 1);
        request.put("size", pageInfo == null ? 10 : pageInfo.size);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the parcel constructor. The request types are not written,
        // so init has to supply them again.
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
    }
}
