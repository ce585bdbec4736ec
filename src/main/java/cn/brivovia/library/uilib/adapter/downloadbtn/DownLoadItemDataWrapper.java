/*
 * Gathers a game and the state of its list row. wrapper, wrap and parseJsonObject set the game and
 * stat and then work out installed and needUpgrade from the device's package manager;
 * parseJsonObject also reads the list's extra facts from the same JSON object. Getters that reach
 * into the game return 0, null or "" when there is no game. Download record, state, speed,
 * extracting progress and bundle change only through their setters. The whole row goes through a
 * Parcel, with statInfo as JSON text, and the Parcel constructor must read fields in the order
 * writeToParcel writes them.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Event;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.PkgBase;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * A game as a row with a download button shows it: the game, its download record and progress,
 * whether it is installed, needs an upgrade or is followed, the statistics sent with its download,
 * and the list's extra facts (hot value and trend, gift, code activity, recommendation).
 */
public class DownLoadItemDataWrapper implements Parcelable {

    private Game game;
    private Stat gameStat;
    /**
     * JSONObject is not Parcelable, so it travels through the Parcel as its JSON text.
     */
    private JSONObject statInfo;
    private DownloadRecord downloadRecord;
    private Bundle bundleData;
    private long curSpeed;
    /**
     * installed and needUpgrade are never both true as checkInstalledAndNeedUpgrade sets them, but
     * their setters can set both.
     */
    private boolean installed;
    private boolean needUpgrade;
    private boolean follow;
    private int downloadState;
    private int extractingProgress;
    /**
     * When non-empty, it replaces the category or status text in getTvGameTypeText.
     */
    private String tvGameTypeText;
    private Event event;
    private String hotValue;
    private int trend;
    private boolean hasGift;
    private boolean hasActiCode;
    private String recommendContent;

    public DownLoadItemDataWrapper() {
    }

    public static DownLoadItemDataWrapper wrapper(Game game) {
        return wrapper(game, null);
    }

    /** Wraps the game (and its stat) in this row, as wrapper(game, stat) does for a new one. */
    protected final void wrap(Game game, Stat stat) {
        this.game = game;
        this.gameStat = stat;
        // Run again here so a reused row does not keep the install state of the game it held
        // before.
        checkInstalledAndNeedUpgrade();
    }

    public static DownLoadItemDataWrapper wrapper(Game game, Stat stat) {
        DownLoadItemDataWrapper wrapper = new DownLoadItemDataWrapper();
        wrapper.game = game;
        wrapper.gameStat = stat;
        // With a null game, getGpkg is null, so both installed and needUpgrade end up false.
        wrapper.checkInstalledAndNeedUpgrade();
        return wrapper;
    }

    /** A game as a page describes it: the game's fields, with the list's extra facts beside them. */
    public static DownLoadItemDataWrapper parseJsonObject(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Game.parse reads the whole object, and the extra facts are read as sibling keys of the
        // same object.
        DownLoadItemDataWrapper wrapper = wrapper(Game.parse(json));
        // When a key is missing, the opt fallbacks give null, 0 or false; "isFollow" from the JSON
        // sets follow.
        wrapper.hotValue = json.optString("hotValue", null);
        wrapper.trend = json.optInt("trend", 0);
        wrapper.hasGift = json.optBoolean("hasGift", false);
        wrapper.hasActiCode = json.optBoolean("hasActiCode", false);
        wrapper.recommendContent = json.optString("recommendContent", null);
        wrapper.follow = json.optBoolean("isFollow", false);
        wrapper.event = Event.parse(json.optJSONObject("event"));
        // Set only when "statInfo" holds an object; any other value leaves it null.
        wrapper.statInfo = json.optJSONObject("statInfo");
        return wrapper;
    }

    /** Whether there is no game with its base facts and package to show or download. */
    public boolean isContentNull() {
        // True when any one of the game, its base facts or its package is null.
        return game == null || game.base == null || game.pkgBase == null;
    }

    /** Installed when the package is on the device; needing an upgrade when the server's version is newer. */
    public void checkInstalledAndNeedUpgrade() {
        PkgBase pkg = getGpkg();
        Environment env = FrameworkFacade.getInstance().getEnvironment();
        PackageInfo local = null;
        // Without a package, package name or environment, local stays null and both flags become
        // false.
        if (pkg != null && pkg.pkgName != null && env != null) {
            try {
                local = env.getApplicationContext().getPackageManager().getPackageInfo(pkg.pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // A package not on the device counts as not installed, not as an error.
                local = null;
            }
        }
        // local is non-null only when pkg was non-null, so the short circuit keeps pkg.versionCode
        // safe. Example: server version 12 and device version 10 give needUpgrade; device version
        // 12 or 13 gives installed.
        installed = local != null && local.versionCode >= pkg.versionCode;
        needUpgrade = local != null && local.versionCode < pkg.versionCode;
    }

    public Game getGame() {
        return game;
    }

    public PkgBase getGpkg() {
        return game == null ? null : game.pkgBase;
    }

    public int getGameId() {
        // 0 when there is no game, so getGameIdStr then gives "0".
        return game == null ? 0 : game.getGameId();
    }

    public String getGameIdStr() {
        return String.valueOf(getGameId());
    }

    public String getGameName() {
        return game == null ? null : game.getGameName();
    }

    public int getGameType() {
        return game == null ? 0 : game.getGameType();
    }

    public String getAppIconUrl() {
        return game == null ? null : game.getIconUrl();
    }

    public String getPkgName() {
        return game == null ? null : game.getPackageName();
    }

    public String getServerUrl() {
        return game == null ? null : game.getServerUrl();
    }

    public long getFileSize() {
        return game == null ? 0L : game.getGameFileSize();
    }

    /** The icon of the game's current activity, if it has one. */
    public String getActivityIconUrl(boolean large) {
        // "" without one: the lists test it with isEmpty()
        return game == null || game.op == null || game.op.activityIconUrl == null ? "" : game.op.activityIconUrl;
    }

    /** The label under the name: the one set for the list, else the category (short form) or the status. */
    public String getTvGameTypeText(boolean shortForm) {
        // A set label wins even when there is no game; an empty string counts as unset.
        if (!TextUtils.isEmpty(tvGameTypeText)) {
            return tvGameTypeText;
        }
        if (game == null) {
            return "";
        }
        // Example: with no set label, shortForm true gives the category and false gives the
        // status; null becomes "".
        String text = shortForm ? game.getCategory() : game.getStatus();
        return text == null ? "" : text;
    }

    public String getTvGameTypeText2() {
        return getTvGameTypeText(true);
    }

    public void setTvGameTypeText(String text) {
        this.tvGameTypeText = text;
    }

    public Event getEvent() {
        return event;
    }

    public String getHotValue() {
        return hotValue;
    }

    public int getTrend() {
        return trend;
    }

    public boolean hasGift() {
        return hasGift;
    }

    public boolean hasActiCode() {
        return hasActiCode;
    }

    public String getRecommendContent() {
        return recommendContent;
    }

    public boolean isFollowEnable() {
        // False when there is no game.
        return game != null && game.getIsFollowEnable();
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public DownloadRecord getDownloadRecord() {
        return downloadRecord;
    }

    public void setDownloadRecord(DownloadRecord record) {
        this.downloadRecord = record;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int state) {
        this.downloadState = state;
    }

    public int getExtractingProgress() {
        return extractingProgress;
    }

    public void setExtractingProgress(int progress) {
        this.extractingProgress = progress;
    }

    public Bundle getBundleData() {
        return bundleData;
    }

    public void setBundleData(Bundle data) {
        this.bundleData = data;
    }

    public long getCurSpeed() {
        return curSpeed;
    }

    public void setCurSpeed(long speed) {
        this.curSpeed = speed;
    }

    public Stat getGameStat() {
        return gameStat;
    }

    public JSONObject getStatInfo() {
        return statInfo;
    }

    public void setStatInfo(JSONObject statInfo) {
        this.statInfo = statInfo;
    }

    /** A stat given as JSON: an object as it is, a list by its first object. */
    public void setStatInfo(Object statInfo) {
        // Calls whose argument is typed JSONObject or Stat go to the matching overloads; this one
        // serves other types, such as a value read from JSON.
        if (statInfo instanceof JSONObject) {
            this.statInfo = (JSONObject) statInfo;
        } else if (statInfo instanceof org.json.JSONArray) {
            // optJSONObject(0) gives null for an empty list or when the first element is not an
            // object.
            this.statInfo = ((org.json.JSONArray) statInfo).optJSONObject(0);
        } else if (statInfo instanceof Stat) {
            this.statInfo = ((Stat) statInfo).toJson();
        } else {
            // Any other value, null included, clears the stat.
            this.statInfo = null;
        }
    }

    public void setStatInfo(Stat stat) {
        // A null stat clears statInfo.
        this.statInfo = stat == null ? null : stat.toJson();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these fields back in exactly this order; a change here must
        // be made there too.
        dest.writeParcelable(game, flags);
        dest.writeParcelable(gameStat, flags);
        // A null statInfo is written as a null string and read back as null.
        dest.writeString(statInfo == null ? null : statInfo.toString());
        dest.writeParcelable(downloadRecord, flags);
        dest.writeBundle(bundleData);
        dest.writeLong(curSpeed);
        // Booleans are written as 1 or 0 and read back by comparing with 1.
        dest.writeInt(installed ? 1 : 0);
        dest.writeInt(needUpgrade ? 1 : 0);
        dest.writeInt(follow ? 1 : 0);
        dest.writeInt(downloadState);
        dest.writeInt(extractingProgress);
        dest.writeString(tvGameTypeText);
        dest.writeParcelable(event, flags);
        dest.writeString(hotValue);
        dest.writeInt(trend);
        dest.writeInt(hasGift ? 1 : 0);
        dest.writeInt(hasActiCode ? 1 : 0);
        dest.writeString(recommendContent);
    }

    DownLoadItemDataWrapper(Parcel in) {
        // This class's loader is used for every nested Parcelable and the Bundle so their classes
        // can be found.
        ClassLoader loader = getClass().getClassLoader();
        game = in.readParcelable(loader);
        gameStat = in.readParcelable(loader);
        String stat = in.readString();
        try {
            // Text that does not parse leaves statInfo null instead of failing the whole row.
            statInfo = stat == null ? null : new JSONObject(stat);
        } catch (org.json.JSONException e) {
            statInfo = null;
        }
        downloadRecord = in.readParcelable(loader);
        bundleData = in.readBundle(loader);
        curSpeed = in.readLong();
        installed = in.readInt() == 1;
        needUpgrade = in.readInt() == 1;
        follow = in.readInt() == 1;
        downloadState = in.readInt();
        extractingProgress = in.readInt();
        tvGameTypeText = in.readString();
        event = in.readParcelable(loader);
        hotValue = in.readString();
        trend = in.readInt();
        hasGift = in.readInt() == 1;
        hasActiCode = in.readInt() == 1;
        recommendContent = in.readString();
    }

    public static final Parcelable.Creator<DownLoadItemDataWrapper> CREATOR = new Parcelable.Creator<DownLoadItemDataWrapper>() {
        @Override
        public DownLoadItemDataWrapper createFromParcel(Parcel source) {
            return new DownLoadItemDataWrapper(source);
        }

        @Override
        public DownLoadItemDataWrapper[] newArray(int size) {
            return new DownLoadItemDataWrapper[size];
        }
    };
}
