/*
 * Builds the argument Bundle for a game detail page, either from a URL-style query or JSON object
 * or from explicit values. Both paths write gameId, tabTag, opt and a StatInfo parcelable under
 * "statInfo"; only the JSON path adds ucid and nickName. The explicit overloads chain down to
 * ofFullStat and pass null for any field they do not take.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.stat.StatInfo;

import org.json.JSONObject;

public final class StatBundleHelper {
    public static Bundle fromJsonString(String query) {
        return fromJson(AppUtils.parseQueryToJson(query, false));
    }

    public static Bundle fromJson(JSONObject json) {
        String tabTag = json.optString("tabTag", null);
        int gameId = json.optInt("gameId", 0);
        // gameId takes precedence over gid. For example, {"gameId":0,"gid":12} gives 12 and
        // {"gameId":7,"gid":12} gives 7; with neither key, gameId is 0.
        if (gameId == 0) {
            gameId = json.optInt("gid", 0);
        }
        String opt = json.optString("opt");
        String ucid = json.optString("ucid");
        String nickName = json.optString("nickName");
        StatInfo statInfo = new StatInfo();
        // a1 defaults to "bksy_all" when absent, and the other stat and string fields default to
        // empty strings. tabTag is the only field that stays null when it is missing.
        statInfo.a1 = json.optString("a1", "bksy_all");
        statInfo.a2 = json.optString("a2");
        statInfo.a3 = json.optString("a3");
        statInfo.action = json.optString("action");
        statInfo.ada1 = json.optString("ada1");
        statInfo.adPosId = json.optString("adpId");
        statInfo.admId = json.optString("admId");
        Bundle bundle = new Bundle();
        bundle.putInt("gameId", gameId);
        bundle.putString("tabTag", tabTag);
        bundle.putString("opt", opt);
        bundle.putString("ucid", ucid);
        bundle.putString("nickName", nickName);
        bundle.putParcelable("statInfo", statInfo);
        return bundle;
    }

    public static Bundle ofGame(int gameId) {
        return ofStat(gameId, null, null, null, null, null);
    }

    public static Bundle ofGameTab(int gameId, String tabTag) {
        return ofStatWithOpt(gameId, tabTag, null, null, null, null, null);
    }

    public static Bundle ofStat(int gameId, String action, String a1, String a2, String a3, String opt) {
        return ofStatWithOpt(gameId, null, action, a1, a2, a3, opt);
    }

    public static Bundle ofStatWithOpt(int gameId, String tabTag, String action, String a1, String a2, String a3, String opt) {
        return ofFullStat(gameId, tabTag, action, a1, a2, a3, null, null, null, opt);
    }

    public static Bundle ofFullStat(int gameId, String tabTag, String action, String a1, String a2, String a3, String ada1, String adPosId, String admId, String opt) {
        // Here every field that is not set stays null rather than empty, unlike fromJson, and ucid
        // and nickName are never written.
        StatInfo statInfo = new StatInfo();
        statInfo.action = action;
        statInfo.a1 = a1;
        statInfo.a2 = a2;
        statInfo.a3 = a3;
        statInfo.ada1 = ada1;
        statInfo.adPosId = adPosId;
        statInfo.admId = admId;
        Bundle bundle = new Bundle();
        bundle.putInt("gameId", gameId);
        bundle.putString("tabTag", tabTag);
        bundle.putString("opt", opt);
        bundle.putParcelable("statInfo", statInfo);
        return bundle;
    }
}
