/*
 * Holds one guild notice (id, content text and last-modified timestamp) and builds lists of them
 * from a JSON array returned by the server. `parse` walks the array and hands each object to
 * `buildNoticeList`, which copies the "id", "content" and "modifyTime" keys into the fields. The
 * class is also a `Parcelable`, so notices can travel in Bundles and Intents. `writeToParcel` and
 * the private `Parcel` constructor must read and write the same three fields in the same order.
 */
package cn.brivovia.guild.biz.management.notice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公会公告
 */
public class NoticeListInfo implements Parcelable {
    /**
     * 公告id
     */
    public long noticeId;

    /**
     * 公告内容
     */
    public String content;

    /**
     * 公告最后更新时间（时间戳）
     */
    public long noticeTime;

    /**
     * 解析公告json
     *
     * @param array 包含公告
     * @return 解析结果
     */
    public static ArrayList<NoticeListInfo> parse(JSONArray array) {
        // A null array and an empty array are treated alike; both make the method return null
        // rather than an empty list, so callers must check for null.
        int length = array != null ? array.length() : 0;
        if (length == 0) {
            return null;
        }
        ArrayList<NoticeListInfo> result = new ArrayList<NoticeListInfo>();
        for (int index = 0; index < length; index++) {
            // `optJSONObject` yields null for an entry that is not a JSON object, and such entries
            // are skipped. For example, an array of 3 items with one string in it gives a list of
            // 2 notices.
            NoticeListInfo notice = buildNoticeList(array.optJSONObject(index));
            if (notice != null) {
                result.add(notice);
            }
        }
        return result;
    }

    /**
     * 解析公告
     *
     * @param json 包含公告
     * @return 解析出来的公告
     */
    private static NoticeListInfo buildNoticeList(JSONObject json) {
        if (json == null) {
            return null;
        }
        NoticeListInfo noticeListInfo = new NoticeListInfo();
        // Missing keys do not throw: `optLong` falls back to 0 and `optString` to an empty string,
        // so a notice without "modifyTime" gets time 0.
        noticeListInfo.noticeId = json.optLong("id");
        noticeListInfo.content = json.optString("content");
        noticeListInfo.noticeTime = json.optLong("modifyTime");
        return noticeListInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Order is id, content, time; the `Parcel` constructor reads back in exactly this order,
        // and changing one side alone would scramble the fields.
        dest.writeLong(noticeId);
        dest.writeString(content);
        dest.writeLong(noticeTime);
    }

    public static final Parcelable.Creator<NoticeListInfo> CREATOR = new Parcelable.Creator<NoticeListInfo>() {
        @Override
        public NoticeListInfo createFromParcel(Parcel source) {
            return new NoticeListInfo(source);
        }

        @Override
        public NoticeListInfo[] newArray(int size) {
            return new NoticeListInfo[size];
        }
    };

    /**
     * The second argument is ignored; this only forwards to the private `Parcel` constructor.
     */
    public NoticeListInfo(Parcel source, unnamed.NoticeListInfoCreator creator) {
        this(source);
    }

    private NoticeListInfo(Parcel source) {
        this.noticeId = source.readLong();
        this.content = source.readString();
        this.noticeTime = source.readLong();
    }

    /**
     * Used by `buildNoticeList`, which fills the public fields after construction.
     */
    public NoticeListInfo() {
    }
}
