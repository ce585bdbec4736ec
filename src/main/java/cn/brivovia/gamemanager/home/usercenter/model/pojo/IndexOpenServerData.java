/*
 * Adds the server time to a game list section. parse lets IndexGameListData.parse read the games,
 * then copies its wrapper list and exposure stats into a new instance and takes currTime from
 * serverInfo's data object. In the Parcel, the parent's fields come first and currTime last, and
 * the constructor reads them in that same order.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The home's open-server section: its games (openServerInfo) and the server time (openServerServerInfo).
 */
public class IndexOpenServerData extends IndexGameListData {
    public String currTime;

    public IndexOpenServerData() {
    }

    /** Null when the section has no games. */
    public static IndexOpenServerData parse(JSONObject info, JSONObject serverInfo) {
        if (info == null) {
            return null;
        }
        // Any section without games, whether from a null result or an empty list, yields null, so
        // callers never receive an empty open-server section.
        IndexGameListData list = IndexGameListData.parse(info, 5);
        if (list == null || list.dataWrapperList == null || list.dataWrapperList.isEmpty()) {
            return null;
        }
        IndexOpenServerData data = new IndexOpenServerData();
        data.dataWrapperList = list.dataWrapperList;
        data.exposureStats = list.exposureStats;
        // A missing serverInfo or data object only leaves currTime null; the section is still
        // returned.
        JSONObject time = serverInfo == null ? null : serverInfo.optJSONObject("data");
        // The null fallback makes a missing key give null, not an empty string.
        data.currTime = time == null ? null : time.optString("currTime", null);
        return data;
    }

    protected IndexOpenServerData(Parcel in) {
        // super runs first, mirroring writeToParcel, which writes the parent's fields before
        // currTime.
        super(in);
        currTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(currTime);
    }

    public static final Parcelable.Creator<IndexOpenServerData> CREATOR = new Parcelable.Creator<IndexOpenServerData>() {
        @Override
        public IndexOpenServerData createFromParcel(Parcel source) {
            return new IndexOpenServerData(source);
        }

        @Override
        public IndexOpenServerData[] newArray(int size) {
            return new IndexOpenServerData[size];
        }
    };
}
