package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.pullup.PullUpInfo;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An "hfp" pull-up request (from the socket service or a quick download file): Base64 (UTF-8) of
 * a JSON object with the same keys as the socket service's parameters (SocketServiceConfig: action,
 * game or gift or share id, channel). parse() pulls the game up and answers, like the page expects,
 * with Base64 of {"result", "msg", "data"}.
 */
public final class PullUpParser {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private PullUpParser() {
    }

    static JSONObject decode(String hfp) {
        if (TextUtils.isEmpty(hfp)) {
            return null;
        }
        try {
            return new JSONObject(new String(Base64.decode(hfp, Base64.DEFAULT), UTF8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    private static int action(JSONObject json) {
        return json.optInt(SocketServiceConfig.actionKey, json.optInt("action", 0));
    }

    public static boolean isValidHfp(String hfp) {
        JSONObject json = decode(hfp);
        return json != null && action(json) > 0;
    }

    /** from: 0 quick download file, 1 socket service with the app in the background, 2 in the foreground. */
    public static SocketServer.Response parse(String hfp, int from) {
        JSONObject json = decode(hfp);
        boolean result = false;
        String msg = null;
        if (json == null || action(json) <= 0) {
            msg = "invalid hfp";
        } else {
            PullUpInfo info = new PullUpInfo();
            info.action = action(json);
            info.actionFrom = from;
            String id = json.optString(SocketServiceConfig.gameIdKey, json.optString("gameId", ""));
            try {
                if (!TextUtils.isEmpty(id)) {
                    if (info.action == 4) {
                        info.giftId = Long.parseLong(id);
                    } else if (info.action == 5 || info.action == 6 || info.action == 7) {
                        info.shareId = Integer.parseInt(id);
                    } else {
                        info.gameId = Integer.parseInt(id);
                    }
                }
            } catch (NumberFormatException e) {
                Logger.warn("%s bad hfp id %s", "PullUp#", id);
            }
            if (info.gameId > 0 || info.giftId > 0 || info.shareId >= 0) {
                info.setChId(json.optString(SocketServiceConfig.channelKey, null));
                GameDownloadHelper.getInstance().startPullUp(info);
                result = true;
            } else {
                msg = "invalid gameId";
            }
        }
        JSONObject answer = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("versionName", AppUtils.getVersionName(BrivoViaClientApplication.getInstance()));
            answer.put("data", data);
            answer.put("result", result);
            answer.put("msg", msg);
        } catch (JSONException e) {
            Logger.printStackTrace();
        }
        SocketServer.Response response = new SocketServer.Response(
                Base64.encodeToString(answer.toString().getBytes(UTF8), Base64.NO_WRAP));
        response.addHeader("Access-Control-Allow-Origin", "*");
        return response;
    }
}
