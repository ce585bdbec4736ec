/*
 * Represents a game listing assembled from nested JSON parts, each parsed by its own class, and
 * passes it between components as a Parcel of those parts. parse refuses an object without a base
 * part but allows every other part to be absent, so the instance getters check each part for null
 * and return 0, false or null. The static readers accept JSON in nested or flat form through
 * part(). The Parcel constructor reads the parts in exactly writeToParcel's order.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;

import org.json.JSONObject;

import unnamed.GameCreator;

/**
 * A game as the server lists it: its base facts, package, description, score, operation state and
 * the advert it was shown under.
 */
public class Game implements Parcelable {
    public Base base;
    public PkgBase pkgBase;
    public Detail detail;
    public Evaluation evaluation;
    public Op op;
    public Adm adm;
    public boolean isSimple;
    public boolean isFollowEnable;
    public boolean hideFollowTip;
    public String contribution;

    public Game() {
    }

    /** Returns null for a missing object or one without a base part. */
    public static Game parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Game game = new Game();
        game.base = Base.parse(json.optJSONObject("base"));
        // The base part holds the id and name, so a game without it is discarded rather than
        // returned half-filled.
        if (game.base == null) {
            return null;
        }
        game.pkgBase = PkgBase.parse(json.optJSONObject("pkgBase"));
        game.detail = Detail.parse(json.optJSONObject("detail"));
        game.evaluation = Evaluation.parse(json.optJSONObject("evaluation"));
        game.op = Op.parse(json.optJSONObject("op"));
        game.adm = Adm.parse(json.optJSONObject("adm"));
        game.isSimple = json.optBoolean("isSimple");
        // Following is enabled unless the server sends false; the other flags default to false.
        game.isFollowEnable = json.optBoolean("isFollowEnable", true);
        game.hideFollowTip = json.optBoolean("hideFollowTip");
        game.contribution = json.optString("contribution", null);
        return game;
    }

    /** The game object of a download entry ({"game": {...}}), or the entry itself. */
    public static Game parseGameInfoJSONObject(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Unwraps the "game" object when present, as in {"game":{"base":{...}}}; otherwise the
        // argument itself is parsed as the game.
        JSONObject game = json.optJSONObject("game");
        return parse(game != null ? game : json);
    }

    // Readers of a game passed as JSON by a web page: the nested form, or the flat keys.
    private static JSONObject part(JSONObject json, String name) {
        // Returns the named child object if present, otherwise the argument itself, and an empty
        // object for null input. For example, {"base":{"gameId":5}} and {"gameId":5} both give 5
        // from getGameId, and null gives 0.
        JSONObject p = json == null ? null : json.optJSONObject(name);
        return p != null ? p : (json == null ? new JSONObject() : json);
    }

    public static int getGameId(JSONObject json) {
        return part(json, "base").optInt("gameId");
    }

    public static String getGameName(JSONObject json) {
        // optString without a default gives an empty string, not null, for a missing name, unlike
        // the instance getter.
        return part(json, "base").optString("name");
    }

    public static String getGameIcon(JSONObject json) {
        return part(json, "base").optString("logoUrl");
    }

    public static int getGameType(JSONObject json) {
        return part(json, "base").optInt("gameType");
    }

    public static String getPkgName(JSONObject json) {
        return part(json, "pkgBase").optString("pkgName");
    }

    public static int getVersionCode(JSONObject json) {
        return part(json, "pkgBase").optInt("versionCode");
    }

    public void setAdpId(int adpId) {
        // Does nothing for a game that has no advert.
        if (adm != null) {
            adm.adpId = adpId;
        }
    }

    public int getGameId() {
        // Returns 0 when the base part is absent, as after the no-argument constructor.
        return base == null ? 0 : base.gameId;
    }

    public String getGameName() {
        return base == null ? null : base.name;
    }

    public String getShortName() {
        return base == null ? null : base.shortName;
    }

    public String getIconUrl() {
        return base == null ? null : base.logoUrl;
    }

    public String getCategory() {
        return base == null ? null : base.category;
    }

    public int getGameType() {
        return base == null ? 0 : base.gameType;
    }

    public String getServerUrl() {
        return base == null ? null : base.serverUrl;
    }

    public boolean getIsExcellent() {
        return base != null && base.isExcellent;
    }

    public String getStatus() {
        return base == null ? null : base.status;
    }

    public String getPackageName() {
        return pkgBase == null ? null : pkgBase.pkgName;
    }

    public int getVersionCode() {
        return pkgBase == null ? 0 : pkgBase.versionCode;
    }

    public String getDownLoadUrl() {
        return pkgBase == null ? null : pkgBase.downloadUrl;
    }

    public long getGameFileSize() {
        return pkgBase == null ? 0 : pkgBase.fileSize;
    }

    public String getDescription() {
        return detail == null ? null : detail.description;
    }

    public String getAvgScore() {
        return evaluation == null ? null : evaluation.avgScore;
    }

    public int getCommentCount() {
        return evaluation == null ? 0 : evaluation.commentCount;
    }

    public boolean getIsSimple() {
        return isSimple;
    }

    public boolean getIsFollowEnable() {
        return isFollowEnable;
    }

    public String getContribution() {
        return contribution;
    }

    public Game(Parcel in, Object unused) {
        // Each part is read with its own class's loader, and a part written as null comes back
        // null, so optional parts survive the round trip.
        base = in.readParcelable(Base.class.getClassLoader());
        pkgBase = in.readParcelable(PkgBase.class.getClassLoader());
        detail = in.readParcelable(Detail.class.getClassLoader());
        evaluation = in.readParcelable(Evaluation.class.getClassLoader());
        op = in.readParcelable(Op.class.getClassLoader());
        adm = in.readParcelable(Adm.class.getClassLoader());
        isSimple = in.readInt() == 1;
        isFollowEnable = in.readInt() == 1;
        hideFollowTip = in.readInt() == 1;
        contribution = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(base, flags);
        dest.writeParcelable(pkgBase, flags);
        dest.writeParcelable(detail, flags);
        dest.writeParcelable(evaluation, flags);
        dest.writeParcelable(op, flags);
        dest.writeParcelable(adm, flags);
        // Booleans are parcelled as ints, with 1 for true, read back in this order by the Parcel
        // constructor.
        dest.writeInt(isSimple ? 1 : 0);
        dest.writeInt(isFollowEnable ? 1 : 0);
        dest.writeInt(hideFollowTip ? 1 : 0);
        dest.writeString(contribution);
    }

    public static final Parcelable.Creator CREATOR = new GameCreator();
}
