package cn.brivovia.sns.favorite.model.pojo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The favorite entry of a web page's menu: whether the page is already a favorite, and what is
 * saved as the favorite (the entry's "params" as JSON text).
 */
public class WebFavoriteParameterInfo {
    private boolean favor;
    private String favoriteInfo;

    public boolean isFavor() {
        return favor;
    }

    public String getFavoriteInfo() {
        return favoriteInfo;
    }

    /**
     * Reads the first menu entry of type "FAVORITE"; null when the menu has none.
     */
    public static WebFavoriteParameterInfo parse(JSONArray menuList) {
        if (menuList == null) {
            return null;
        }
        for (int i = 0; i < menuList.length(); i++) {
            JSONObject item = menuList.optJSONObject(i);
            if (item != null && "FAVORITE".equals(item.optString("type"))) {
                WebFavoriteParameterInfo info = new WebFavoriteParameterInfo();
                JSONObject params = item.optJSONObject("params");
                info.favor = item.optBoolean("isFavor", params != null && params.optBoolean("isFavor"));
                info.favoriteInfo = params != null ? params.toString() : item.optString("params");
                return info;
            }
        }
        return null;
    }
}
