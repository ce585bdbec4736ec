package cn.brivovia.share.core;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.stat.StatInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.PreferenceHelper;
import unnamed.ShareParameterCreator;

/**
 * What a share carries: its named values (title, content, shareUrl, iconUrl, adUrl, imgThumb…),
 * the text and picture a channel builds from them, the statistics of the share and, per action
 * key, the stat line recorded when that channel shares. Long URLs already shortened are cached
 * for all shares of the process. The share settings of the client params ("flex params": the
 * channel "list", each channel's appId/appSecret) are the server config's "share" (FlexParamLoader).
 */
public class ShareParameter implements Parcelable, Cloneable {
    private static final Map<String, Object> cache = new HashMap<>();

    private HashMap<String, Object> params = new HashMap<>();
    private HashMap<String, String> statActions = new HashMap<>();
    private StatInfo statInfo;
    private String shareText;
    private Bitmap sharePic;
    private boolean disabled;

    public ShareParameter() {
    }

    /** The share settings of the client params, as last sent by the server (FlexParamLoader). */
    private static JSONObject flexParams() {
        String json = PreferenceHelper.getString("share");
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static boolean isFlexParamsInitialized() {
        return flexParams() != null;
    }

    /** The value of the share settings under key, or null. */
    public static Object getValueFromFlexParams(String key) {
        JSONObject params = flexParams();
        return params == null ? null : params.opt(key);
    }

    @SuppressWarnings("unchecked")
    public ShareParameter(Parcel in) {
        HashMap<String, Object> p = in.readHashMap(getClass().getClassLoader());
        if (p != null) {
            params = p;
        }
        HashMap<String, String> a = in.readHashMap(getClass().getClassLoader());
        if (a != null) {
            statActions = a;
        }
        statInfo = in.readParcelable(StatInfo.class.getClassLoader());
        shareText = in.readString();
        disabled = in.readInt() != 0;
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public Object get(String key) {
        return params.get(key);
    }

    /** The value as text; null when it is missing. */
    public String getString(String key) {
        Object v = params.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public StatInfo getStatInfo() {
        return statInfo;
    }

    public void setStatInfo(StatInfo statInfo) {
        this.statInfo = statInfo;
    }

    public void setStatAction(String key, String statLine) {
        statActions.put(key, statLine);
    }

    public String getStatAction(String key) {
        return statActions.get(key);
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public Bitmap getSharePic() {
        return sharePic;
    }

    public void setSharePic(Bitmap sharePic) {
        this.sharePic = sharePic;
    }

    /** Recycles the picture once a channel has used it; the parameter then has none. */
    public void recyclePic() {
        if (sharePic != null && !sharePic.isRecycled()) {
            sharePic.recycle();
        }
        sharePic = null;
    }

    /** The local path of the share's image ("imagePath", else an "imgUrl" that is a file). */
    public String getImagePath() {
        String p = getString("imagePath");
        if (p == null) {
            String u = getString("imgUrl");
            if (u != null && u.startsWith("file://")) {
                p = u.substring(7);
            } else if (u != null && u.startsWith("/")) {
                p = u;
            }
        }
        return p;
    }

    public Object getCache(String key) {
        synchronized (cache) {
            return key == null ? null : cache.get(key);
        }
    }

    public void setCache(String key, Object value) {
        synchronized (cache) {
            cache.put(key, value);
        }
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException {
        ShareParameter c = (ShareParameter) super.clone();
        c.params = (HashMap<String, Object>) params.clone();
        c.statActions = (HashMap<String, String>) statActions.clone();
        return c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        HashMap<String, Object> p = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            // Values that a parcel can't carry (listeners, views) stay behind.
            if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Parcelable) {
                p.put(e.getKey(), v);
            }
        }
        dest.writeMap(p);
        dest.writeMap(statActions);
        dest.writeParcelable(statInfo, flags);
        dest.writeString(shareText);
        dest.writeInt(disabled ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ShareParameter" + params;
    }

    public static final Parcelable.Creator<ShareParameter> CREATOR = new Parcelable.Creator<ShareParameter>() {
        private final ShareParameterCreator creator = new ShareParameterCreator();

        @Override
        public ShareParameter createFromParcel(Parcel in) {
            return (ShareParameter) creator.createFromParcel(in);
        }

        @Override
        public ShareParameter[] newArray(int size) {
            return (ShareParameter[]) creator.newArray(size);
        }
    };
}
