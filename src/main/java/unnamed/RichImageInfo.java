package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content of an image message: the image's url (and thumbnail) once uploaded, the local path it was sent
 * from, its size, and extra info the gallery shows. Its string form is the message content
 * (json); parse reads it back.
 */
public final class RichImageInfo {

    private RichImageInfo() {
    }

    public static class ImageInfo {
        public String url;
        public String thumbUrl;
        public String path;
        public String localPath;
        public int width;
        public int height;
        public String extraInfo;

        public ImageInfo(String path) {
            this.path = path;
            this.localPath = path;
            this.url = path;
        }

        public static ImageInfo parse(String content) {
            ImageInfo info = new ImageInfo("");
            try {
                JSONObject json = new JSONObject(content);
                info.url = json.optString("url");
                info.thumbUrl = json.optString("thumbUrl", info.url);
                info.path = json.optString("path");
                info.localPath = info.path;
                info.width = json.optInt("width");
                info.height = json.optInt("height");
                info.extraInfo = json.optString("extraInfo", null);
            } catch (JSONException e) {
                info.url = content;
            }
            return info;
        }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("url", url);
                json.put("thumbUrl", thumbUrl);
                json.put("path", path);
                json.put("width", width);
                json.put("height", height);
                json.put("extraInfo", extraInfo);
            } catch (JSONException e) {
                // values are plain
            }
            return json.toString();
        }
    }
}
