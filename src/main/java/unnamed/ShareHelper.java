package unnamed;

import android.text.TextUtils;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.share.core.ShareParameter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Statistics carried by items, pages and shares, kept as JSON objects with the fields of a stat
 * line (action, a1, a2, a3) and of an ad (ada1, admId, adpId), and recorded through
 * StatisticsTracker. Fields given to a report call override those of the JSON when not null.
 */
public final class ShareHelper {
    private ShareHelper() {
    }

    private static void put(JSONObject o, String k, String v) {
        if (v != null) {
            try {
                o.put(k, v);
            } catch (JSONException ignored) {
            }
        }
    }

    public static JSONObject buildStat(String action, String a1, String a2, String a3) {
        JSONObject o = new JSONObject();
        put(o, "action", action);
        put(o, "a1", a1);
        put(o, "a2", a2);
        put(o, "a3", a3);
        return o;
    }

    public static JSONObject buildStatInfo(String action, String a1, String a2, String a3) {
        return buildStat(action, a1, a2, a3);
    }

    public static JSONObject buildStatJson(String action, String a1, String a2, String a3) {
        return buildStat(action, a1, a2, a3);
    }

    public static JSONObject buildStatObject(String action, String a1, String a2, String a3) {
        return buildStat(action, a1, a2, a3);
    }

    /** An ad's stat: the line's fields plus the ad's material (admId) and position (adpId). */
    public static JSONObject buildAdStat(String action, String ada1, String a2, String a3, String admId, String adpId) {
        JSONObject o = buildStat(action, ada1, a2, a3);
        put(o, "ada1", ada1);
        put(o, "admId", admId);
        put(o, "adpId", adpId);
        return o;
    }

    /** The url with the ad's fields as query parameters, so that the page it opens reports them. */
    public static String buildAdUrl(String url, String ada1, String a2, String adpId, String admId) {
        JSONObject o = new JSONObject();
        put(o, "ada1", ada1);
        put(o, "a2", a2);
        put(o, "adpId", adpId);
        put(o, "admId", admId);
        return AppUtils.appendParams(o, url, true, true);
    }

    public static String buildAdUrl(String url, String ada1, String a2, int adpId, int admId) {
        return buildAdUrl(url, ada1, a2, String.valueOf(adpId), String.valueOf(admId));
    }

    /** The fields of all the given stats (JSON objects) in one; a later one wins. */
    public static JSONObject mergeStatInfo(Object... stats) {
        JSONObject merged = new JSONObject();
        if (stats == null) {
            return merged;
        }
        for (Object s : stats) {
            if (s instanceof JSONObject) {
                JSONObject o = (JSONObject) s;
                Iterator<String> keys = o.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    try {
                        merged.put(k, o.opt(k));
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        return merged;
    }

    public static JSONObject mergeStats(Object... stats) {
        return mergeStatInfo(stats);
    }

    private static String field(JSONObject json, String key, String given) {
        if (given != null) {
            return given;
        }
        return json == null ? "" : json.optString(key, "");
    }

    /** Records the stat of json under action, the given a1..a3 overriding the json's. */
    public static void report(JSONObject json, String action, String a1, String a2, String a3) {
        String act = field(json, "action", action);
        if (TextUtils.isEmpty(act)) {
            return;
        }
        StatisticsTracker.getInstance().statAction(act, field(json, "a1", a1), field(json, "a2", a2), field(json, "a3", a3));
    }

    public static void reportClick(JSONObject json, String action, String a1, String a2, String a3) {
        report(json, action, a1, a2, a3);
    }

    public static void statByJson(JSONObject json, String action, String a1, String a2, String a3) {
        report(json, action, a1, a2, a3);
    }

    public static void statFromJson(JSONObject json, String action, String a1, String a2, String a3) {
        report(json, action, a1, a2, a3);
    }

    public static void statClick(JSONObject json, String action, String a1, String a2, String a3) {
        report(json, action, a1, a2, a3);
    }

    /** An ad's stat under action: "action`ada1`admId`adpId". */
    public static void statAd(JSONObject stat, String action) {
        if (stat == null) {
            return;
        }
        StatisticsTracker.getInstance().statAction(action, stat.optString("ada1", stat.optString("a1")),
                stat.optString("admId", stat.optString("adm")), stat.optString("adpId", stat.optString("adp")));
    }

    /** The same from the game's Stat pojo (its json names the ids adm and adp). */
    public static void statAd(Stat stat, String action) {
        statAd(stat == null ? null : stat.toJson(), action);
    }

    public static void statAdEvent(Stat stat, String action) {
        statAd(stat, action);
    }

    public static void reportAdClick(Stat stat, String action) {
        statAd(stat, action);
    }

    public static void reportGameStat(Stat stat, String action) {
        statAd(stat, action);
    }

    public static void statAdEvent(JSONObject stat, String action) {
        statAd(stat, action);
    }

    public static void reportAdClick(JSONObject stat, String action) {
        statAd(stat, action);
    }

    public static void reportAdStat(JSONObject stat, String action) {
        statAd(stat, action);
    }

    public static void reportGameStat(JSONObject stat, String action) {
        statAd(stat, action);
    }

    /** An ad shown or clicked, given field by field (the json, when there is one, is not read). */
    public static void statAd(JSONObject json, String action, String ada1, String word, String a3, String admId, String adpId) {
        StatisticsTracker.getInstance().statAction(action, ada1, word, a3, admId, adpId);
    }

    /** A click on an item of a list: page, block, item id, extra and the item's position. */
    public static void statClick(String page, String block, String itemId, String extra, String position) {
        StatisticsTracker.getInstance().trackClick("click", page, block, itemId, extra, position);
    }

    public static void statEvent(String page, String block, String itemId, String extra, String position) {
        statClick(page, block, itemId, extra, position);
    }

    public static void recordClick(String page, String block, String itemId, String extra, String position) {
        statClick(page, block, itemId, extra, position);
    }

    public static void trackClick(String page, String block, String itemId, String extra, String position) {
        statClick(page, block, itemId, extra, position);
    }

    public static void reportStat(String page, String block, String itemId, String extra, String position) {
        statClick(page, block, itemId, extra, position);
    }

    public static void reportStat(StatInfo info) {
        if (info != null && !TextUtils.isEmpty(info.action)) {
            StatisticsTracker.getInstance().statAction(info.action, info.a1, info.a2, info.a3);
        }
    }

    public static void report(StatInfo info) {
        reportStat(info);
    }

    public static void recordStat(StatInfo info) {
        reportStat(info);
    }

    /** Gives a share without statistics its own: "btn_share" from the page it was started on. */
    public static void fillStatInfo(ShareParameter parameter) {
        if (parameter != null && parameter.getStatInfo() == null) {
            StatInfo info = new StatInfo();
            info.action = "btn_share";
            info.a1 = parameter.getString("from");
            parameter.setStatInfo(info);
        }
    }

    public static void prepare(ShareParameter parameter) {
        fillStatInfo(parameter);
    }

    public static void reportShare(ShareParameter parameter) {
        fillStatInfo(parameter);
    }

    /** Records the share's statistics. */
    public static void report(ShareParameter parameter) {
        if (parameter != null) {
            reportStat(parameter.getStatInfo());
        }
    }
}
