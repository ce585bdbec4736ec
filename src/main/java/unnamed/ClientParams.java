/*
 * Collects the client's base request parameters (session, channel, OS, version, app ID and an
 * extension string) and serializes them as a JSON object with short keys. The constructor fills
 * every field except the extension string from global helpers. buildExtraParams must be called
 * separately to fill the extension string; otherwise it is written as an empty string. toString
 * and toJsonObject produce the same keys, and each null field is written as "".
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;

/**
 * 客户端基础参数
 * 
 */
public final class ClientParams {
    /**
     * 会话ID
     */
    private String sessionId;
    
    /**
     * 扩展字段
     */
    private String extraParams;

    /**
     * 版本号
     */
    private String version;
    
    /**
     * 操作系统类型
     */
    private String osName;
    
    /**
     * 渠道号
     */
    private String channel;
    /**
     * 应用ID
     */
    private String appId;
    
    public ClientParams() {
        resetDefaults();
    }

    /**
     * 重置默认值
     */
    public final void resetDefaults() {
        // Values are read at call time, so calling this again picks up a new session ID or
        // version; extraParams is left as it was.
        sessionId = SessionHelper.getSessionId();
        channel = AppConstants.channel;
        osName = "android";
        version = AppVersionHelper.getVersionName(AccountGlobals.appContext);
        appId = "112";
    }
    
    
    @Override
    public final String toString() {
        // Same content as toJsonObject, returned as text, with the keys ex, fr, os, si, ve and
        // appId.
        JSONObject obj = new JSONObject();
        try {
            if (extraParams != null) {
                obj.put("ex", extraParams);
            } else {
                obj.put("ex", "");
            }
            if (this.channel != null) {
                obj.put("fr", channel);
            } else {
                obj.put("fr", "");
            }
            if (this.osName != null) {
                obj.put("os", osName);
            } else {
                obj.put("os", "");
            }
            if (this.sessionId != null) {
                obj.put("si", sessionId);
            } else {
                obj.put("si", "");
            }
            if (this.version != null) {
                obj.put("ve", version);
            } else {
                obj.put("ve", "");
            }
            if (this.appId != null) {
                obj.put("appId", appId);
            } else {
                obj.put("appId", "");
            }
        } catch (Exception e) {
            // If a put fails, the object keeps the keys added so far and its text is still
            // returned.
            AccountLogger.error("ClientParams", "toString", e.getMessage());
        }

        return obj.toString();
    }

    /**
     * 获取json对象格式
     * 
     * @return JSONObject对象
     */
    public final JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();

        try {
            if (this.extraParams != null) {
                obj.put("ex", extraParams);
            } else {
                obj.put("ex", "");
            }
            if (this.channel != null) {
                obj.put("fr", channel);
            } else {
                obj.put("fr", "");
            }
            if (this.osName != null) {
                obj.put("os", osName);
            } else {
                obj.put("os", "");
            }
            if (this.sessionId != null) {
                obj.put("si", sessionId);
            } else {
                obj.put("si", "");
            }
            if (this.version != null) {
                obj.put("ve", version);
            } else {
                obj.put("ve", "");
            }
            if (this.appId != null) {
                obj.put("appId", appId);
            } else {
                obj.put("appId", "");
            }
        } catch (Exception e) {
            // Logged with an empty message; the partly filled object is still returned.
            AccountLogger.warn("ClientParams", "toJsonObject", "");
        }

        return obj;
    }

    /**
     * 构建扩展参数结构
     * 
     * @param statParams
     *            是否包含统计参数, true: 包含， false 不包含
     */
    public final void buildExtraParams(boolean statParams) {
        try {
            Context c = AccountGlobals.appContext;
            String imei = TelephonyInfo.getImei(c);
            String imsi = TelephonyInfo.getImsi(c);
            String mobi = TelephonyInfo.getMobile(c);
            String model = AppConstants.model;

            // Builds a pipe-separated key:value list. {net} and {orient} are placeholders, filled
            // in after their values are read and null-checked. Other values are appended as they
            // come, so a null one appears as the text null.
            StringBuffer searchString = new StringBuffer();
            searchString.append("imei:").append(imei).append("|imsi:")
                    .append(imsi).append("|model:")
                    .append(model)
                    .append("|net:{net}").append("|mobi:")
                    .append(mobi)
                    .append("|resX:")
                    .append(ToastUtil3.getScreenWidth(AccountGlobals.appContext))
                    .append("|resY:")
                    .append(AccountGlobals.appContext.getResources().getDisplayMetrics().heightPixels)
                    .append("|mac:")
                    .append(TelephonyInfo.getMac(c)).append("|orient:{orient}")
                    .append("|uuid:").append(AppUtils.getClientId());

            String net = NetworkUtil.getNetworkType(c);
            if (net == null) {
                net = "";
            }
            String orient = SessionHelper.getOrientation();
            if (orient == null) {
                orient = "";
            }

            // Example: net "wifi" and orient "" turn "|net:{net}" into "|net:wifi" and
            // "|orient:{orient}" into "|orient:".
            String search = searchString.toString().replace("{net}", net)
                    .replace("{orient}", orient);
            StringBuffer sb = new StringBuffer();
            sb.append(search);
            // 统计参数附加到扩展参数上
            if (statParams) {
                // Entries come from the provider for the prefix "ex_". Each one is added as
                // "|key:value" in the map's iteration order; for example, key a with value 1 adds
                // "|a:1".
                Map<String, String> statParasMap = ExtraParamsProvider
                        .getParams("ex_");

                if (statParasMap.size() > 0) {
                    Set<Entry<String, String>> set = statParasMap.entrySet();
                    Iterator<Entry<String, String>> iter = set.iterator();
                    while (iter.hasNext()) {
                        Entry<String, String> entry = iter
                                .next();
                        String key = "|" + entry.getKey() + ":";
                        String value = entry.getValue();

                        sb.append(key).append(value);
                    }
                }
            }
            // Assigned only after the whole string is built; if any step throws, extraParams keeps
            // its previous value.
            extraParams = sb.toString();
        } catch (Exception e) {
            AccountLogger.error("ClientParams", "genExParas",
                    "生成扩展参数异常 " + e.getMessage());
        }
    }

}
