/*
 * A data model for one guild, filled from a server JSON object, partly written back to JSON, and
 * passed between components as a Parcelable. parse reads every field with the opt* getters, so
 * missing keys become 0 or an empty string instead of throwing. toJsonObject writes only the
 * identity and display fields. writeToParcel and the Parcel constructor must stay in step field by
 * field, since Parcel data carries no names.
 */
package cn.brivovia.guild.biz.myguild.guildinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GuildInfoCreator;

/**
 * Guild info class
 */
public class GuildInfo implements Parcelable{
    /**
     * These key constants are shared by parse and toJsonObject, so JSON written here can be read
     * back by parse for those keys.
     */
    public static final String PARAM_GUILD_ID = "guildId";
    public static final String PARAM_GUILD_NAME = "name";
    public static final String PARAM_GUILD_SUMMARY = "summary";
    public static final String PARAM_GUILD_LOGO_URL = "imageUrl";
    public static final String PARAM_GUILD_BACKGROUND_IMAGE_URL = "backgroundImageUrl";
    public static final String PARAM_GUILD_SLOGAN = "slogan";
    public static final String PARAM_GUILD_PREFIX = "prefix";
    public static final String PARAM_GUILD_JOIN_AUTH = "joinPermission";
    public static final String PARAM_GUILD_RENAME_TIME = "remainRenameTime";
    public static final String PARAM_GUILD_ACTIVATED_USERS = "activatedUsers";
    /**
     * Value of guildType that marks a star guild.
     */
    public static final int PARAM_GUILD_TYPE_STAR = 2;

    // 会长UC帐号
    public int ownerID;
    // 公会ID
    public long guildID;
    // 公会名
    public String name;
    // 摘要
    public String summary;
    // 公会logo url
    public String logoUrl;
    // 公会等级
    public int level;
    // 公会slogan
    public String slogan;
    // 公会总人数
    public int totalUsers;
    // 公会名前缀
    public String prefix;
    // 公会加入认证
    public int joinPermisson;
    //公会认证成功与否判断
    public int status;
    //当前结算过的约战次数
    public int settleGameCount;
    //最大结算约战次数
    public int settleGameLimit;
    //公会币
    public int coinCount;
    //个人贡献
    public int contribution;
    //距离下一级需要的贡献值
    public int remainContribution;
    //当前申请审核的约战个数
    public int unSettleGameCount;
    //最大能申请审核的约战个数
    public int unSettleGameLimit;
    //最多人数
    public int userLimit;
    //是否能加入
    public int canJoin;
    //背景图片
    public String backgroundImageUrl;
    //等级图标
    public String levelImageUrl;
    //公会类型：2--明星
    public int guildType;
    //明星ucid
    public long starUcid;
    //明星用户名
    public String starName;
    //排序号
    public int orderNo;
    //当前活跃人数
    public int activatedUsers;
    //公会改名需要的时间
    public int remainRenameTime;

    /**
     * Settlements still allowed, e.g. limit 5 and count 2 gives 3. Nothing clamps the result, so a
     * count above the limit gives a negative value.
     */
    public int getRestSettleGameCount() {
        return settleGameLimit - settleGameCount;
    }

    /**
     * Same arithmetic for pending review requests, e.g. limit 3 and count 3 gives 0.
     */
    public int getRestUnSettleGameCount() {
        return unSettleGameLimit - unSettleGameCount;
    }

	/**
	 * Always returns a new instance. A null json gives one with every field at its default, never
	 * null.
	 */
	public static GuildInfo parse(JSONObject json) {
		GuildInfo info = new GuildInfo();
		if (json != null) {
			// The owner id comes from the "ucId" key and is read as an int.
			info.ownerID = json.optInt("ucId");
			info.guildID = json.optLong(PARAM_GUILD_ID);
			info.name = json.optString(PARAM_GUILD_NAME);
			info.summary = json.optString(PARAM_GUILD_SUMMARY);
			info.logoUrl = json.optString(PARAM_GUILD_LOGO_URL);
			info.level = json.optInt("level");
			info.slogan = json.optString(PARAM_GUILD_SLOGAN);
			info.totalUsers = json.optInt("totalUsers");
            info.prefix = json.optString(PARAM_GUILD_PREFIX);
            info.joinPermisson = json.optInt(PARAM_GUILD_JOIN_AUTH);
            // optInt returns 0 for a missing or non-numeric value, so 0 cannot be told apart from
            // an absent status, limit or count.
            info.status = json.optInt("status");
            info.settleGameLimit = json.optInt("settleGameLimit");
            info.settleGameCount = json.optInt("settleGameCount");
            info.coinCount = json.optInt("coinCount");
            info.contribution = json.optInt("contribution");
            info.remainContribution = json.optInt("remainContribution");
            info.unSettleGameCount = json.optInt("unSettleGameCount");
            info.unSettleGameLimit = json.optInt("unSettleGameLimit");
            info.userLimit = json.optInt("userLimit");
            info.canJoin = json.optInt("canJoin");
            // optString returns an empty string, not null, for a missing key, so string fields
            // from parse are non-null.
            info.backgroundImageUrl = json.optString(PARAM_GUILD_BACKGROUND_IMAGE_URL);
            info.levelImageUrl = json.optString("levelImageUrl");
            info.guildType = json.optInt("guildType");
            info.starUcid = json.optLong("starUcid");
            info.starName = json.optString("starName");
            info.orderNo = json.optInt("orderNo");
            info.activatedUsers = json.optInt(PARAM_GUILD_ACTIVATED_USERS);
            info.remainRenameTime = json.optInt(PARAM_GUILD_RENAME_TIME);
		}
		return info;
	}
	
	/**
	 * Writes only seven fields. Level, counts, star data and the rest are left out, so parse on
	 * this output leaves them at 0 or empty.
	 */
	public JSONObject toJsonObject() {
		JSONObject jsonObject = new JSONObject();
		// A JSONException is swallowed, and the object is returned with whatever was put before
		// the failure.
		try {
			jsonObject.put("guildId", guildID);
			jsonObject.put("name", name);
			jsonObject.put("summary", summary);
			jsonObject.put("imageUrl", logoUrl);
			jsonObject.put("slogan", slogan);
			jsonObject.put("prefix", prefix);
            jsonObject.put(PARAM_GUILD_BACKGROUND_IMAGE_URL, backgroundImageUrl);
		} catch (JSONException e) {
		}
		
		return jsonObject;
	}

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and type here define the wire format. The Parcel constructor reads the same
        // sequence, including activatedUsers and remainRenameTime placed before guildType, which
        // differs from the declaration order.
        dest.writeInt(ownerID);
        dest.writeLong(guildID);
        dest.writeString(name);
        dest.writeString(summary);
        dest.writeString(logoUrl);
        dest.writeInt(level);
        dest.writeString(slogan);
        dest.writeString(prefix);
        dest.writeInt(totalUsers);
        dest.writeInt(joinPermisson);
        dest.writeInt(status);
        dest.writeInt(settleGameLimit);
        dest.writeInt(settleGameCount);
        dest.writeInt(coinCount);
        dest.writeInt(contribution);
        dest.writeInt(remainContribution);
        dest.writeInt(unSettleGameCount);
        dest.writeInt(unSettleGameLimit);
        dest.writeInt(userLimit);
        dest.writeInt(canJoin);
        dest.writeString(backgroundImageUrl);
        dest.writeString(levelImageUrl);
        dest.writeInt(activatedUsers);
        dest.writeInt(remainRenameTime);
        dest.writeInt(guildType);
        dest.writeLong(starUcid);
        dest.writeString(starName);
        dest.writeInt(orderNo);
    }

    /**
     * Android uses this Creator to rebuild instances from a Parcel.
     */
    public static final Creator<GuildInfo> CREATOR = new GuildInfoCreator();

    /**
     * Kept for parse, which builds an empty instance and fills fields directly.
     */
    public GuildInfo() {}

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Any field added to one method
     * must be added at the same place in the other, or every later value shifts.
     */
    public GuildInfo(Parcel in) {
        ownerID = in.readInt();
        guildID = in.readLong();
        name = in.readString();
        summary = in.readString();
        logoUrl = in.readString();
        level = in.readInt();
        slogan = in.readString();
        prefix = in.readString();
        totalUsers = in.readInt();
        joinPermisson = in.readInt();
        status = in.readInt();
        settleGameLimit = in.readInt();
        settleGameCount = in.readInt();
        coinCount = in.readInt();
        contribution = in.readInt();
        remainContribution = in.readInt();
        unSettleGameCount = in.readInt();
        unSettleGameLimit = in.readInt();
        userLimit = in.readInt();
        canJoin = in.readInt();
        backgroundImageUrl = in.readString();
        levelImageUrl = in.readString();
        activatedUsers = in.readInt();
        remainRenameTime = in.readInt();
        guildType = in.readInt();
        starUcid = in.readLong();
        starName = in.readString();
        orderNo = in.readInt();
    }
}
