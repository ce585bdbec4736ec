package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Builds the arguments of the image pages ("args_jsonobject"). */
public final class ActivityRouter {
    private ActivityRouter() {
    }

    /** {"index": index, "imageUrl": [urls...]}: the images to show and the one to show first. */
    public static JSONObject buildImageJson(String[] urls, int index) {
        JSONObject json = new JSONObject();
        try {
            json.put("index", index);
            JSONArray array = new JSONArray();
            if (urls != null) {
                for (String url : urls) {
                    array.put(url);
                }
            }
            json.put("imageUrl", array);
        } catch (JSONException e) {
            // put with a non-null key and these values does not throw
        }
        return json;
    }
}
