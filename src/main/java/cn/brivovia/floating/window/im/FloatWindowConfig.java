/*
 * Holds one game's floating-window settings as public fields and carries them between components
 * through Parcelable. The raw JSON in gameConfigData is parsed only on demand, by getMenuString,
 * which turns its menu list into one string joined by the ideographic enumeration comma. Parceling
 * writes and reads the fourteen persisted fields in one fixed order. A public constructor taking
 * the creator type forwards to the private Parcel reader.
 */
package cn.brivovia.floating.window.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.floating.model.pojo.FloatWindowMenu;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FloatWindowConfigCreator;
import unnamed.Logger;

public class FloatWindowConfig implements Parcelable {
    public String key;              // 唯一标识
    public int gameId;              // 游戏ID
    public String pkgName;          // 游戏包名
    public int isBlack;             // 黑名单标记
    public String gameConfigData;   // 悬浮窗配置的Json数据
    public long dataEffectiveTime;  // 数据取回时间
    public long dataExpireTime;     // 数据过期时间
    public String lastPosition;     // 最后的位置信息
    public long lastDismissTime;    // 最后关闭的时刻
    public String ext1;             // 扩展字段1
    public String ext2;             // 扩展字段2
    public String ext3;             // 扩展字段3
    public String ext4;             // 扩展字段4
    public int switchs;             // 开关标记，按位表示不同的标记

    /**
     * Bit 0 of switchs. Test it with (switchs & SWITHCH_FLAG_MANUAL_OPERATION) != 0: switchs 3 has
     * it set and switchs 2 does not.
     */
    public static final int SWITHCH_FLAG_MANUAL_OPERATION = 0x1;

    // Runtime variable
    public boolean haveMenu = false;

    /**
     * 将菜单名称以顿号分隔的形式输出
     */
    public String getMenuString() {
        // Returns an empty string in three cases: there is no JSON, the JSON fails to parse (the
        // exception is logged and swallowed), or parse gives null.
        if (!TextUtils.isEmpty(gameConfigData)) {
            try {
                FloatWindowInfo floatWindowInfo = FloatWindowInfo.parse(new JSONObject(gameConfigData));
                if (floatWindowInfo != null) {
                    String menuString = "";
                    for (FloatWindowMenu floatWindowMenu : floatWindowInfo.configList) {
                        // Every name is followed by the separator, so menus named A and B build
                        // A、B、 here.
                        menuString = menuString + floatWindowMenu.name + "、";
                    }
                    // The trailing separator is cut once, giving A、B. An empty menu list never
                    // appends one, so the empty string is returned as is.
                    return menuString.endsWith("、") ? menuString.substring(0, menuString.length() - 1) : menuString;
                }
            } catch (JSONException e) {
                Logger.error();
            }
        }
        return "";
    }

    public FloatWindowConfig() {

    }

    /**
     * Leaves the four ext fields as empty strings and switchs at 0. Neither constructor sets
     * isBlack, so it stays 0 unless assigned afterwards.
     */
    public FloatWindowConfig(String key, int gameId, String pkgName, String gameConfigData, long dataEffectiveTime, long dataExpireTime, String lastPosition, long lastDismissTime) {
        this(key, gameId, pkgName, gameConfigData, dataEffectiveTime, dataExpireTime, lastPosition, lastDismissTime, "", "", "", "", 0);
    }

    public FloatWindowConfig(String key, int gameId, String pkgName, String gameConfigData, long dataEffectiveTime, long dataExpireTime, String lastPosition, long lastDismissTime,
                             String ext1, String ext2, String ext3, String ext4, int switchs) {
        this.key = key;
        this.gameId = gameId;
        this.pkgName = pkgName;
        this.gameConfigData = gameConfigData;
        this.dataEffectiveTime = dataEffectiveTime;
        this.dataExpireTime = dataExpireTime;
        this.lastPosition = lastPosition;
        this.lastDismissTime = lastDismissTime;
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.ext3 = ext3;
        this.ext4 = ext4;
        this.switchs = switchs;
    }

    // 以下是支持Parcelable接口需要的
    public static final Parcelable.Creator<FloatWindowConfig> CREATOR = new FloatWindowConfigCreator();

    // 供CREATOR使用
    public FloatWindowConfig(Parcel source, FloatWindowConfigCreator creator) {
        // The creator argument is not used; it only gives outside code a public way to reach the
        // private reader below.
        this(source);
    }

    private FloatWindowConfig(Parcel source) {
        // Reads must follow writeToParcel field for field and type for type, since a reordered or
        // missing field shifts every later value. haveMenu is not read, so it is false on the
        // copy.
        key = source.readString();
        gameId = source.readInt();
        pkgName = source.readString();
        isBlack = source.readInt();
        gameConfigData = source.readString();
        dataEffectiveTime = source.readLong();
        dataExpireTime = source.readLong();
        lastPosition = source.readString();
        lastDismissTime = source.readLong();
        ext1 = source.readString();
        ext2 = source.readString();
        ext3 = source.readString();
        ext4 = source.readString();
        switchs = source.readInt();
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format shared with the private Parcel constructor. A new field
        // must be added at the same position in both.
        dest.writeString(key);
        dest.writeInt(gameId);
        dest.writeString(pkgName);
        dest.writeInt(isBlack);
        dest.writeString(gameConfigData);
        dest.writeLong(dataEffectiveTime);
        dest.writeLong(dataExpireTime);
        dest.writeString(lastPosition);
        dest.writeLong(lastDismissTime);
        dest.writeString(ext1);
        dest.writeString(ext2);
        dest.writeString(ext3);
        dest.writeString(ext4);
        dest.writeInt(switchs);
    }
}
