/*
 * Static helpers around sharing and a few stored settings. share is the entry point: it either
 * sends plain text directly, or filters the comma-separated platform parameter against an allowed
 * list and then starts one channel at once or opens ShareDialog. Other helpers read and write JSON
 * or flags in SettingsManager preferences: game info keyed by game id, forum message counts keyed
 * by account id, and guide-shown flags. The rest cover bitmap size and saving, Wi-Fi IP text,
 * coarse last location, stream reading, and app id or secret lookup from flex params.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.share.core.ShareParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShareUtils {

    @TargetApi(12)
    public static int getBitmapByteSize(Bitmap bitmap) {
        // Below API 12 getByteCount is unavailable, so size is row bytes times height; for
        // example, a 100x50 bitmap with 400 row bytes gives 20000.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        } else {
            return bitmap.getByteCount();
        }
    }

    public static String saveBitmapToFile(Bitmap bitmap) {
        Context context = BrivoViaClientApplication.getInstance();
        File cacheDir = AppUtils.getImageCacheDir(context);
        // Names the file share plus the current millis plus .png, inside a share folder under the
        // image cache; the path is returned without checking the write's outcome.
        String filePath = String.format("%1$s/share/share%2$s.png", cacheDir.getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        File share = new File(cacheDir.getAbsolutePath() + "/share");
        // Creates the share folder before writing, since the file path sits inside it.
        share.mkdirs();
        BitmapFileWriter.saveBitmap(bitmap, filePath);
        return filePath;
    }

    /**
     * 获得Wifi下的IP地址
     */
    public static String getWifiIpAddress(Context context) {
        WifiManager wman = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ipAsInt = wman.getConnectionInfo().getIpAddress();
        // The int holds the address low byte first, and each 8-bit shift brings the next byte
        // down, so 0x0100A8C0 becomes 192.168.0.1.
        return (ipAsInt & 0xFF) + "." + ((ipAsInt >> 8) & 0xFF) + "." + ((ipAsInt >> 16) & 0xFF) + "."
                + (ipAsInt >> 24 & 0xFF);
    }
    
    /*
     * 取普通精度就行
     */
    public static Location getLastKnownLocation(Context mContext) {
        try {
            String currentProvider;
            LocationManager lm = null;
            lm = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);

            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 低精度
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_HIGH);// 高功耗
            criteria.setSpeedRequired(false);

            // true limits the choice to enabled providers. Any exception on the way, such as a
            // missing service or provider, ends in the null returned after the catch.
            currentProvider = lm.getBestProvider(criteria, true);
            Log.d("Location", "currentProvider: "+currentProvider);
            
            // Can itself be null when the provider has no last fix.
            return lm.getLastKnownLocation(currentProvider);
        } catch (Exception e) {
			
		}
        
		return null;
    }

    /**
     * 将InputStream通过BufferedReader读取到一个字符串中
     * 
     * @param in
     *            数据输入流
     * @return 读取到的字符串（不含换行符）
     */
    public static String readStream(InputStream in) throws IOException {
        StringBuilder nullStr = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in),
                1000);
        // Lines are concatenated with their line breaks dropped, so a, newline, b, newline yields
        // ab.
        String line = reader.readLine();
        while (line != null) {
            nullStr.append(line);
            line = reader.readLine();
        }
        // Closes the caller's stream once all lines are read.
        in.close();
        return nullStr.toString();
    }
    
    public static String generateRandomString() {
        StringBuffer sb = new StringBuffer();
        // Produces 11 characters, one for each i from 1 to 11. The codes are consecutive, so the
        // digit, uppercase and lowercase cases rotate.
        for (int i = 1; i < 12; i++) {
            long code = System.currentTimeMillis() + i;
            if (code % 3 == 0) {
                // The char cast binds before %, so this appends a digit 0 to 8 taken from the low
                // 16 bits of code.
                sb.append((char) code % 9);
            } else if (code % 3 == 1) {
                // code % 26 + 65 falls in 65 to 90, an uppercase letter; the branch below uses 97
                // to 122 for lowercase.
                sb.append((char) (code % 26 + 65));
            } else {
                sb.append((char) (code % 26 + 97));
            }
        }
        return sb.toString();
    }
    
    private static String cachedKey  = null;
    
    public static String getAppSecret(String strKey, String defaultValue) {
        // Replaces defaultValue with a non-empty appSecret from the JSONObject stored under
        // strKey; either way the result passes through ByteCheck.decode with 2.
        Object obj = ShareParameter.getValueFromFlexParams(strKey);
        if (obj != null && obj instanceof JSONObject) {
            String secretKey = ((JSONObject) obj).optString("appSecret");
             if (!TextUtils.isEmpty(secretKey)) {
                 defaultValue = secretKey;
             }
        }
        return ByteCheck.decode(defaultValue, 2);
    }
    
    public static String getAppId(String strKey, String defaultValue) {
        // Same lookup as getAppSecret but for appId, returned without decoding.
        Object obj = ShareParameter.getValueFromFlexParams(strKey);
        if (obj != null && obj instanceof JSONObject) {
            String secretKey = ((JSONObject) obj).optString("appId");
             if (!TextUtils.isEmpty(secretKey)) {
                 defaultValue = secretKey;
             }
        }
        return defaultValue;
    }
    
    public static JSONObject getGameIdInfo() {
        JSONObject all = null;
        // A missing key reads as {} and yields an empty object; invalid JSON or an empty stored
        // string yields null.
        String infoGameId = SettingsManager.getInstance().getPreferences().getString("pref_game_id_info", "{}");
        if (!TextUtils.isEmpty(infoGameId)) {
            try {
                all = new JSONObject(infoGameId);
            } catch (JSONException e) {

            }
        }
        return all;
    }
    
    public static void removeGameInfo(int gameId) {
        String gId = String.valueOf(gameId);
        JSONObject jsonObject = getGameInfo();
        // Nothing happens unless the stored game info has this id.
        if (!jsonObject.has(gId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gId);
        // Both messages are sent synchronously, so their handlers run before the stored game info
        // is changed below.
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("game_info_removed_strategies_clicked_list", bundle);
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("game_info_removed_gift_clicked_list", bundle);
        
        // Also removes the id from the my-games clicked list, but only when parseJsonObject
        // returns an object.
        JSONObject gameListClickedInfo = ToastUtil3.parseJsonObject(SettingsManager.getInstance().getPreferences().getString("pref_my_games_clicked_list", null));
        if (gameListClickedInfo != null) {
            gameListClickedInfo.remove(gId);
            SettingsManager.getInstance().getPreferences().putString("pref_my_games_clicked_list", gameListClickedInfo.toString());
        }
        
        // Reads the stored info again instead of reusing the first copy, so the value stored after
        // the messages, minus this id, is what gets saved.
        jsonObject = getGameInfo();
        jsonObject.remove(gId);
        saveGameInfo(jsonObject.toString());
    }
    
    public static long getUpdateGameInfoLastTime() {
        return SettingsManager.getInstance().getPreferences().getLong("update_game_info_last_time", 0L);
    }
    
    public static JSONObject getGameInfo() {
        JSONObject all = null;
        // No stored value gives a new empty object, but stored text that fails to parse is logged
        // and gives null.
        String infoGameId = SettingsManager.getInstance().getPreferences().getString("pref_game_info", null);
        if (infoGameId != null) {
            try {
                all = new JSONObject(infoGameId);
            } catch (Exception e) {
                Logger.d("Pkg#getGameInfo JSONException:" + e);
            }
        } else {
            all = new JSONObject();
        }
        return all;
    }
    
    public static void saveGameInfo(String strJson) {
        SettingsManager.getInstance().getPreferences().putString("pref_game_info", strJson);
    }
    
    public static void share(Activity activity, ShareParameter parameter) {
        // A null parameter makes the call do nothing.
        if (parameter != null) {
            if (parameter.getParams() != null) {
                Logger.debugFormat("ShareParameter: %s", parameter.getParams().toString());
            }
            // Before flex params are initialized, channel selection is skipped. The text from
            // DefaultShare.buildShareText goes to AppUtils.shareText, and a share action is
            // recorded only when that returns true.
            if (!ShareParameter.isFlexParamsInitialized()) {
                    boolean hasShare = AppUtils.shareText(activity, DefaultShare.buildShareText(parameter));
                    if (hasShare) {
                        ActionRecorder.record(true, "share");
                    }
                return;
            }
            ArrayList<String> channels = null;
            String platform = (String)parameter.get("platform");
            if (!TextUtils.isEmpty(platform)) {
                String[] streams = platform.split(",");
                if (streams != null) {
                        int len = 0;
                        JSONArray jsonArray = (JSONArray) ShareParameter.getValueFromFlexParams("list");
                        if (jsonArray != null) {
                            len = jsonArray.length();
                        }
                        // Allowed keys are the non-empty strings of the flex list followed by
                        // every DEFAULT_CHANNEL_KEYS entry. parseStringList returns null for a
                        // missing or empty list, hence the fresh list.
                        ArrayList<String> list = parseStringList(jsonArray);
                        if (list == null) { 
                            list = new ArrayList<String>();
                        }
                        String[] array = ShareChannelFactory.DEFAULT_CHANNEL_KEYS;
                        int size = array.length;
                        for (int i = 0; i < size; i++) {
                            list.add(array[i]);
                        }
                        channels = new ArrayList<String>();
                        String channel;
                        String temp;
                        // Keeps each trimmed platform entry found in the allowed list, in platform
                        // order and with repeats; platform a, b,,c with a and c allowed gives [a,
                        // c].
                        for (String str : streams) {
                            if (TextUtils.isEmpty(str)) {
                                continue;
                            }
                            channel = str.trim();
                            boolean isExist = false;
                            for (String cStr : list) {
                                if (TextUtils.isEmpty(cStr)) {
                                    continue;
                                }
                                temp = channel;
                                if (temp.equals(cStr)) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (isExist) {
                                channels.add(channel);
                            }
                        }
                }
            }
            int channelSize = 0;
            if (channels != null) {
                channelSize = channels.size();
            }
            // Exactly one channel starts its handler at once with a ShareCompleteListener. Two or
            // more open ShareDialog limited to them. None, including a missing platform, opens it
            // with null keys.
            if (channelSize == 1) {
                final ShareHandler mini = ShareChannelFactory.create(activity, parameter, channels.get(0), ShareChannel.ChannelMode.MODE_DEFAULT);
                mini.share(new ShareCompleteListener(mini));
            } else {
                if (channelSize > 1) {
                    showShareDialog(activity, parameter, channels);
                } else {
                    showShareDialog(activity, parameter, null);
                }
            }
        }
    }
    
    public static ArrayList<String> parseStringList(JSONArray jsonArray) {
        // Returns null, not an empty list, for a null or empty array; empty elements are skipped.
        int len = 0;
        if (jsonArray != null) {
            len = jsonArray.length();
        }
        ArrayList<String> list = null;
        if (len != 0) {
            list = new ArrayList<String>(len);
            for (int i = 0; i < len; i++) {
                String data = jsonArray.optString(i);
                if (TextUtils.isEmpty(data)) {
                    continue;
                }
                list.add(data);
            }
        }
        return list;
    }
    
    private static void showShareDialog(Context context, ShareParameter parameter, ArrayList<String> channels) {
        final ShareDialog shareDg = new ShareDialog(context, parameter);
        // channelKeys is set before show so the dialog has the chosen keys; any exception from
        // show is logged instead of thrown.
        shareDg.channelKeys = channels;
        try {
            shareDg.show();
        } catch (Exception e) {
            Logger.error();
        }
    }
    
    public static void markShareGuideShown() {
        // Guide flags are plain booleans in preferences; the readers default to false until the
        // matching mark method has run once.
        SettingsManager.getInstance().getPreferences().putBoolean(ConstantsToast.SharedPreferencesKey.KEY_SHARE_GUIDE_SHOWN, true);
    }
    
    public static boolean isShareGuideShown() {
        return SettingsManager.getInstance().getPreferences().getBoolean(ConstantsToast.SharedPreferencesKey.KEY_SHARE_GUIDE_SHOWN, false);
    }
    
    /**
     * 保存论坛消息数目
     */
    public static void saveMsgCount(int count) {
        // Counts live in one JSON object keyed by account id, e.g. {"42": 3}. Only the current
        // account's entry is replaced, and the whole object is written back.
        final JSONObject json = getMsgCountJson();
        AccountManager.getInstance().getCurrentAccount();
        ToastUtil3.putInt(json, "" + AccountUtil.getAccountId(), count);
        SettingsManager.getInstance().getPreferences().putString(ConstantsToast.SharedPreferencesKey.KEY_MSG_NUM, json.toString());
    }
    
    private static JSONObject getMsgCountJson() {
        JSONObject json = null;
        try {
            // An empty or invalid stored value throws JSONException and is replaced by an empty
            // object, so callers never get null.
            final String str = SettingsManager.getInstance().getPreferences().getString(ConstantsToast.SharedPreferencesKey.KEY_MSG_NUM, "");
            json = new JSONObject(str);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        return json;
    }
    
    /**
     * 获取当前账号的论坛消息数目
     */
    public static int getMsgCount() {
        final JSONObject json = getMsgCountJson();
        AccountManager.getInstance().getCurrentAccount();
        // optInt gives 0 when the current account has no entry.
        return json.optInt("" + AccountUtil.getAccountId());
    }
    
    /**
     * 清空消息数目
     */
    public static void clearForumMsgCount() {
        // Stores 0 for the current account first, then posts forum_message_count_changed with
        // count 0, so listeners see the cleared value.
        ShareUtils.saveMsgCount(0);
        Bundle bundle = new Bundle();
        bundle.putInt("forum_msg_count", 0);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("forum_message_count_changed", bundle));
    }

    public static void markSpecialGuideShown() {
        SettingsManager.getInstance().getPreferences().putBoolean(ConstantsToast.SharedPreferencesKey.KEY_SPECIAL_GUIDE_SHOWN, true);
    }
    
    public static boolean isSpecialGuideShown() {
        return SettingsManager.getInstance().getPreferences().getBoolean(ConstantsToast.SharedPreferencesKey.KEY_SPECIAL_GUIDE_SHOWN, false);
    }
}
