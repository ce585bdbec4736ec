/*
 * Holds the regex lists that map URLs to route categories, one list per category, and converts
 * them to and from JSON whose keys name categories and whose values are arrays of regex strings.
 * parse builds an instance through fromJson, which fills only the categories whose keys are
 * present and compiles each string through toPatternList. toString writes the same keys back. A
 * list left null means that category never matches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 用于生成路由匹配规则pattern，用于matcher解析url跳转到客户端窗口
 *
 * The rules of re-direct urls.
 * 
 */
public final class RouteRules {
    /**
     * The router reads these fields directly; each stays null when its key is absent or its array
     * could not be compiled.
     */
    public List<Pattern> detailPatterns = null;
    public List<Pattern> newsPatterns = null;
    public List<Pattern> downloadPatterns = null;
    public List<Pattern> giftPatterns = null;
    public List<Pattern> guildGiftPatterns = null;
    public List<Pattern> giftListPatterns = null;
    public List<Pattern> specialPatterns = null;
    public List<Pattern> forumThreadPatterns = null;
    public List<Pattern> forumListPatterns = null;
    public List<Pattern> forumMsgPatterns = null;
    public List<Pattern> userCenterPatterns = null;
	public List<Pattern> guildHomePatterns = null;
	public List<Pattern> videoPatterns = null;

    /**
     * Writes each list under the key fromJson reads, including the keys that differ from the field
     * names (forumMsgUrl, userCenterUrl, guildHomeUrl). A null or empty list becomes null, which
     * org.json's put treats as removing the key, so such categories are absent from the output.
     * Falls back to Object.toString if building the JSON fails.
     */
    @Override
    public final String toString() {
        String rt = null;
        try {
            JSONObject json = new JSONObject();
            json.put("detail", toJsonArray(detailPatterns));
            json.put("news", toJsonArray(newsPatterns));
            json.put("download", toJsonArray(downloadPatterns));
            json.put("gift", toJsonArray(giftPatterns));
            json.put("guildGift", toJsonArray(guildGiftPatterns));
            json.put("special", toJsonArray(specialPatterns));
            json.put("forumThread", toJsonArray(forumThreadPatterns));
            json.put("forumList", toJsonArray(forumListPatterns));
            json.put("forumMsgUrl", toJsonArray(forumMsgPatterns));
            json.put("userCenterUrl", toJsonArray(userCenterPatterns));
            json.put("guildHomeUrl", toJsonArray(guildHomePatterns));
            json.put("video", toJsonArray(videoPatterns));
            json.put("giftList", toJsonArray(giftListPatterns));
            rt = json.toString();
        } catch (Exception e) {
            Logger.logError();
        }
        return (rt == null ? super.toString() : rt);
    }

    private static JSONArray toJsonArray(List<Pattern> list) {
        if (list == null || list.size() == 0) return (null);
        JSONArray rt = null;
        try {
            rt = new JSONArray();
            for (Pattern p : list) {
                rt.put(p.pattern());
            }
        } catch (Exception e) {
            rt = null;
            Logger.logError();
        }
        return (rt);
    }

    /**
     * Returns null for null input or for text that is not a JSON object, so callers can keep or
     * substitute their own rules.
     */
    public static RouteRules parse(String rules) {
        RouteRules rt = null;
        if (rules != null) {
            try {
                rt = fromJson(new JSONObject(rules));
            } catch (Exception e) {
                Logger.logError();
            }
        }
        return (rt);
    }

    /**
     * A present key whose value is not an array makes optJSONArray return null; toPatternList then
     * fails on it and leaves that field null. The video key uses getJSONArray, which throws
     * instead, so a non-array video value makes the whole result null.
     */
    private static RouteRules fromJson(JSONObject json) {
        RouteRules rt = null;
        try {
            rt = new RouteRules();
            if (json.has("detail")) {
                rt.detailPatterns = toPatternList(json.optJSONArray("detail"));
            }
            if (json.has("news")) {
                rt.newsPatterns = toPatternList(json.optJSONArray("news"));
            }
            if (json.has("download")) {
                rt.downloadPatterns = toPatternList(json.optJSONArray("download"));
            }
            if (json.has("gift")) {
                rt.giftPatterns = toPatternList(json.optJSONArray("gift"));
            }
            if (json.has("guildGift")) {
                rt.guildGiftPatterns = toPatternList(json.optJSONArray("guildGift"));
            }
            if (json.has("special")) {
                rt.specialPatterns = toPatternList(json.optJSONArray("special"));
            }
            if (json.has("giftList")) {
                rt.giftListPatterns = toPatternList(json.optJSONArray("giftList"));
            }
            if (json.has("forumThread")) {
                rt.forumThreadPatterns = toPatternList(json.optJSONArray("forumThread"));
            }
            if (json.has("forumList")) {
                rt.forumListPatterns = toPatternList(json.optJSONArray("forumList"));
            }
            if (json.has("forumMsgUrl")) {
                rt.forumMsgPatterns = toPatternList(json.optJSONArray("forumMsgUrl"));
            }
            if (json.has("userCenterUrl")) {
                rt.userCenterPatterns = toPatternList(json.optJSONArray("userCenterUrl"));
            }
			if (json.has("guildHomeUrl")) {
				rt.guildHomePatterns = toPatternList(json.optJSONArray("guildHomeUrl"));
			}
            if (json.has("video")) {
                rt.videoPatterns = toPatternList(json.getJSONArray("video"));
            }
        } catch (Exception e) {
            rt = null;
            Logger.logError();
        }
        return (rt);
    }

    /**
     * Compiles the strings in order; one invalid regex or a null array yields null for the whole
     * category rather than a partial list. The result is a fresh ArrayList.
     */
    private static List<Pattern> toPatternList(JSONArray array) {
        List<Pattern> rt = null;
        try {
            ArrayList<Pattern> list = new ArrayList<>(8);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                list.add(Pattern.compile(array.getString(i)));
            }
            rt = new ArrayList<>(list);
        } catch (Exception e) {
            rt = null;
            Logger.logError();
        }
        return (rt);
    }
}
