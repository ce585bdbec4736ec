/*
 * Fills the "client" object of an outgoing JSON payload with device and app parameters.
 * buildCommonParams collects these once and keeps them in a static cache. mergeClientInfo copies
 * the caller's client object and adds each cached key it lacks. attachClientInfo writes the merged
 * object back and reports whether it did.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.Iterator;

import org.json.JSONObject;

@Deprecated
public final class ClientInfoHelper {
  private static JSONObject cachedParams;

  /**
   * Returns false, leaving the payload untouched, when no merged object could be built or an
   * exception was thrown.
   */
  public static boolean attachClientInfo(JSONObject paramJSONObject) {
    try {
      JSONObject localJSONObject = mergeClientInfo(paramJSONObject.optJSONObject("client"));
      if (localJSONObject != null) {
        paramJSONObject.put("client", localJSONObject);
        return true;
      }
    } catch (Exception localException) {
      Logger.error();
    }
    return false;
  }

  private static JSONObject buildCommonParams(Context paramContext) {
    // The cache is filled only after a complete build, so a failed build returns null and is tried
    // again on the next call.
    if (cachedParams != null) return cachedParams;
    try {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("caller", "native");
      localJSONObject.put("os", "android");
      localJSONObject.put("ver", AppUtils.getVersionName(paramContext));
      localJSONObject.put("uuid", AppUtils.getClientId());
      localJSONObject.put("ch", AppUtils.getChannelId(paramContext));
      localJSONObject.put("tpl_ver", AppUtils.getTemplateVersion(paramContext));

      JSONObject ex = new JSONObject();
      String imei = AppUtils.getDeviceId2(paramContext);
      ex.put("imei", imei == null ? "" : imei);
      ex.put("model", ToastUtil3.sanitize(Build.MODEL));
      ex.put("systemversion", Build.VERSION.SDK);
      ex.put("network", NetworkUtil.getInstance().networkType);

      ex.put("appName", "jy_gamemanager");
      ex.put("appFlag", "0");

      ex.put("imsi", AppUtils.getSubscriberId2());

      localJSONObject.put("ex", ex);
      cachedParams = localJSONObject;
      return localJSONObject;
    } catch (Exception localException) {
      Logger.error();
    }
    return null;
  }

  private static JSONObject mergeClientInfo(JSONObject paramJSONObject) {
    try {
      JSONObject commonParams = buildCommonParams(BrivoViaClientApplication.getInstance());
      if (paramJSONObject != null) {
        // Reparsing through toString works on a copy, so the caller's object is not changed. Keys
        // already present win: a client of {"ver":"1"} keeps its ver and gains caller, os, uuid,
        // ch, tpl_ver and ex.
        paramJSONObject = new JSONObject(paramJSONObject.toString());
        if (commonParams != null) {
          Iterator localIterator = commonParams.keys();
          while (localIterator.hasNext()) {
            String str = (String) localIterator.next();
            if ((str != null) && (!paramJSONObject.has(str))) paramJSONObject.put(str, commonParams.get(str));
          }
        }
        return paramJSONObject;
      }
      // With no client object given, a reparsed copy of the cached parameters is returned, so the
      // caller cannot change the cache.
      if (commonParams != null) return new JSONObject(commonParams.toString());
    } catch (Exception localException) {
      Logger.error();
    }
    return null;
  }
}
