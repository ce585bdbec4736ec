package cn.brivovia.im.push.model.message;

import org.json.JSONObject;

/**
 * A common-data push: a type such as "gh-social-notify-inform" and its json data.
 */
public class CommonDataInfo {

    private final String type;
    private final JSONObject data;

    public CommonDataInfo(String type, JSONObject data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public JSONObject getData() {
        return data;
    }
}
