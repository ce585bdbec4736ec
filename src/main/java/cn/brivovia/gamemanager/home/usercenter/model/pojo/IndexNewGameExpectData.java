/*
 * Builds the expected new games section from a game list and gives each wrapper a label shown
 * beside its game. parse runs the base list parse, including wrapper preparation, then calls
 * setTvGameTypeText on every wrapper. The Parcel form adds nothing to the two inherited lists.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.base.pojo.Event;
import cn.brivovia.gamemanager.game.base.pojo.Op;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import org.json.JSONObject;

import unnamed.DateTimeFormatter;

public class IndexNewGameExpectData extends IndexGameListData {

    private static final String DISPLAY_TIME_FORMAT = "MM-dd";
    private static final String SERVER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static IndexNewGameExpectData parse(JSONObject jsonObject, int maxCount) {
        IndexNewGameExpectData data = new IndexNewGameExpectData();
        IndexGameListData gameListData = IndexGameListData.parse(jsonObject, maxCount);
        data.dataWrapperList = gameListData.dataWrapperList;
        data.exposureStats = gameListData.exposureStats;
        for (DownLoadItemDataWrapper wrapper : data.dataWrapperList) {
            setTvGameTypeText(wrapper);
        }
        return data;
    }

    /**
     * The label has three cases. If the event has a non-empty type, the op status is dropped and
     * the start time is converted from the server format to month-day, giving that date, a space
     * and the type; if conversion returns empty, the type alone is used. Otherwise the op status
     * is used, and when it is null or empty the expect_to_open string resource replaces it. A null
     * wrapper is ignored.
     */
    public static void setTvGameTypeText(DownLoadItemDataWrapper wrapper) {
        if (wrapper == null) return;
        final Event event = wrapper.getEvent();
        // A null game or a null op both give an empty starting status.
        final Op op = wrapper.getGame() == null ? null : wrapper.getGame().op;
        String tvGameTypeText = op == null ? "" : op.status;
        if (event != null) {
            String eventType = event.type == null ? "" : event.type;
            if (TextUtils.isEmpty(eventType)) {
                tvGameTypeText = TextUtils.isEmpty(tvGameTypeText) ?
                        BrivoViaClientApplication.getInstance().getString(R.string.expect_to_open) : tvGameTypeText;
            } else {
                String eventTime = DateTimeFormatter.convertDateFormat(
                        event.startTime, SERVER_TIME_FORMAT, DISPLAY_TIME_FORMAT);
                tvGameTypeText = !TextUtils.isEmpty(eventTime) ? eventTime + " " + eventType : eventType;
            }
            wrapper.setTvGameTypeText(tvGameTypeText);
        } else {
            tvGameTypeText = TextUtils.isEmpty(tvGameTypeText) ?
                    BrivoViaClientApplication.getInstance().getString(R.string.expect_to_open) : tvGameTypeText;
            wrapper.setTvGameTypeText(tvGameTypeText);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public IndexNewGameExpectData() {
    }

    public IndexNewGameExpectData(Parcel in) {
        super(in);
    }

    public static final Creator<IndexNewGameExpectData> CREATOR = new Creator<IndexNewGameExpectData>() {
        @Override
        public IndexNewGameExpectData createFromParcel(Parcel source) {
            return new IndexNewGameExpectData(source);
        }

        @Override
        public IndexNewGameExpectData[] newArray(int size) {
            return new IndexNewGameExpectData[size];
        }
    };
}
