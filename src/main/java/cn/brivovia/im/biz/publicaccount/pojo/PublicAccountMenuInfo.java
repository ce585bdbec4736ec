package cn.brivovia.im.biz.publicaccount.pojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entry of a public account's chat menu. A parent entry holds subMenuList; a leaf opens the
 * url in action ("url") or posts its id to the server ("post").
 */
public class PublicAccountMenuInfo {

    public int id;
    public String name;
    public String type;
    public String action;
    public List<PublicAccountMenuInfo> subMenuList;

    public boolean isParentMenu() {
        return subMenuList != null && !subMenuList.isEmpty();
    }

    public boolean isUrlAction() {
        return "url".equals(type);
    }

    public boolean isServerPostAction() {
        return "post".equals(type);
    }

    /**
     * Parses the menu json ({"list": [...]} or a bare array); unreadable json gives null.
     */
    public static List<PublicAccountMenuInfo> parseJson(String json) {
        try {
            String trimmed = json.trim();
            JSONArray array = trimmed.startsWith("[") ? new JSONArray(trimmed) : new JSONObject(trimmed).optJSONArray("list");
            return array != null ? parseArray(array) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    static List<PublicAccountMenuInfo> parseArray(JSONArray array) {
        List<PublicAccountMenuInfo> list = new ArrayList<PublicAccountMenuInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            PublicAccountMenuInfo menu = new PublicAccountMenuInfo();
            menu.id = item.optInt("id");
            menu.name = item.optString("name");
            menu.type = item.optString("type");
            menu.action = item.optString("action");
            JSONArray sub = item.optJSONArray("subMenuList");
            if (sub != null) {
                menu.subMenuList = parseArray(sub);
            }
            list.add(menu);
        }
        return list;
    }
}
