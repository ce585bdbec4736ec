/*
 * Holds one entry of a user's guild-leaving history: when (quitTime), how (quitType) and which
 * guild. parse and parseList turn server JSON into entries, and the Parcelable methods carry them
 * between components.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 退会历史：退会时间与方式（1
 */
public class QuitGuildInfo implements Parcelable {

    public static final Creator<QuitGuildInfo> CREATOR = new Creator<QuitGuildInfo>() {
        @Override
        public QuitGuildInfo createFromParcel(Parcel source) {
            return new QuitGuildInfo(source);
        }

        @Override
        public QuitGuildInfo[] newArray(int size) {
            return new QuitGuildInfo[size];
        }
    };

    public long quitTime;
    public int quitType;
    public String guildName;

    public QuitGuildInfo() {
    }

    /**
     * Reads quitTime, quitType and guildName in the order writeToParcel writes them, so the two
     * must change together.
     */
    public QuitGuildInfo(Parcel in) {
        quitTime = in.readLong();
        quitType = in.readInt();
        guildName = in.readString();
    }

    /**
     * A null object gives null. Missing keys give 0 for quitTime and quitType and an empty string
     * for guildName, so even a bare object becomes an entry.
     */
    public static QuitGuildInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        QuitGuildInfo info = new QuitGuildInfo();
        info.quitTime = json.optLong("quitTime");
        info.quitType = json.optInt("quitType");
        info.guildName = json.optString("guildName");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<QuitGuildInfo> parseList(JSONArray array) {
        ArrayList<QuitGuildInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                QuitGuildInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so this is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(quitTime);
        dest.writeInt(quitType);
        dest.writeString(guildName);
    }
}
