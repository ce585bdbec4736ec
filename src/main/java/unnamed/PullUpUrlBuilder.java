/*
 * Builds links into the app's pages. Each public builder fills a HashMap of query parameters for
 * one page kind, then hands it to buildUrl. buildUrl prefixes the app's base URL and the given
 * path. User ids arrive as hexadecimal text and are rewritten in decimal by toDecimalUcid before
 * they go into the query.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class PullUpUrlBuilder {
   /**
    * Appends every entry as key=value& and then drops the last character. For example, path "/p"
    * with {a=1} gives base + "/p?a=1". With an empty map the dropped character is the "?".
    */
   public static String buildUrl(String url, Map<String, Object> params) {
      StringBuffer sb = new StringBuffer();
      sb.append(AppInfoHelper.getBaseUrl(BrivoViaClientApplication.getInstance())).append(url).append("?");
      // Parameter order follows HashMap iteration, not insertion order. Values are appended as is,
      // without URL encoding.
      for (Map.Entry<String, Object> entry : params.entrySet()) {
         // StringBuffer.append writes a null value as the text null, so keys put with null, such
         // as opt below, appear as opt=null.
         sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
      }
      return sb.substring(0, sb.length() - 1);
   }

   public static String buildGameUrl(String url, String pageType, String a1, String a2, String a3, String gameId) {
      Map<String, Object> params = new HashMap<>();
      params.put("pageType", pageType);
      params.put("a1", a1);
      params.put("a2", a2);
      params.put("a3", a3);
      params.put("gameId", gameId);
      return buildUrl(url, params);
   }

   public static String buildGameOptUrl(String url, String pageType, String a1, String a2, String a3, String gameId, String opt) {
      Map<String, Object> params = new HashMap<>();
      params.put("pageType", pageType);
      params.put("a1", a1);
      params.put("a2", a2);
      params.put("a3", a3);
      params.put("gameId", gameId);
      params.put("opt", opt);
      return buildUrl(url, params);
   }

   public static String buildUserUrl(String url, String pageType, String a1, String a2, String a3, String gameId, String chid, String opt) {
      Map<String, Object> params = new HashMap<>();
      params.put("pageType", pageType);
      params.put("a1", a1);
      params.put("a2", a2);
      params.put("a3", a3);
      params.put("gameId", gameId);
      params.put("chid", chid);
      params.put("opt", opt);
      return buildUrl(url, params);
   }

   public static String buildUserNickUrl(String url, String pageType, String a1, String a2, String a3, String gameId, String ucid, String nickName, String opt) {
      Map<String, Object> params = new HashMap<>();
      params.put("pageType", pageType);
      params.put("a1", a1);
      params.put("a2", a2);
      params.put("a3", a3);
      params.put("gameId", gameId);
      // Only the raw ucid is checked for emptiness below. An unparsable ucid still produces ucid=
      // with an empty value.
      params.put("ucid", toDecimalUcid(ucid));
      if (!TextUtils.isEmpty(ucid) && !TextUtils.isEmpty(nickName)) {
         // URLEncoder.encode(String) uses the platform default charset. It is the only value that
         // is encoded before joining.
         params.put("nickName", URLEncoder.encode(nickName));
      }
      params.put("opt", opt);
      return buildUrl(url, params);
   }

   public static String buildSceneUrl(String url, String pageType, String a1, String a2, String a3, String sceneId) {
      Map<String, Object> params = new HashMap<>();
      params.put("pageType", pageType);
      params.put("a1", a1);
      params.put("a2", a2);
      params.put("a3", a3);
      params.put("sceneId", sceneId);
      return buildUrl(url, params);
   }

   public static String buildGuildUserUrl(String url, String pageType, String a1, String a2, String a3, String guildId, String ucid) {
      Map<String, Object> params = new HashMap<>();
      params.put("pageType", pageType);
      params.put("a1", a1);
      params.put("a2", a2);
      params.put("a3", a3);
      params.put("guildId", guildId);
      params.put("ucid", toDecimalUcid(ucid));
      // The key is present with a null value, so the query still carries opt.
      params.put("opt", null);
      return buildUrl(url, params);
   }

   public static String buildSceneUserOptUrl(String url, String pageType, String a1, String a2, String a3, String sceneId, String ucid, String opt) {
      Map<String, Object> params = new HashMap<>();
      params.put("pageType", pageType);
      params.put("a1", a1);
      params.put("a2", a2);
      params.put("a3", a3);
      params.put("sceneId", sceneId);
      params.put("ucid", toDecimalUcid(ucid));
      params.put("opt", opt);
      return buildUrl(url, params);
   }

   public static String buildArticleUrl(String url, String pageType, String a1, String a2, String a3, String articleId) {
      Map<String, Object> params = new HashMap<>();
      params.put("pageType", pageType);
      params.put("a1", a1);
      params.put("a2", a2);
      params.put("a3", a3);
      params.put("articleId", articleId);
      return buildUrl(url, params);
   }

   public static String buildSceneUserUrl(String url, String pageType, String a1, String a2, String a3, String sceneId, String ucid) {
      Map<String, Object> params = new HashMap<>();
      params.put("pageType", pageType);
      params.put("a1", a1);
      params.put("a2", a2);
      params.put("a3", a3);
      params.put("sceneId", sceneId);
      params.put("ucid", toDecimalUcid(ucid));
      params.put("opt", null);
      return buildUrl(url, params);
   }

   public static String buildUserOnlyUrl(String url, String pageType, String a1, String a2, String a3, String ucid) {
      Map<String, Object> params = new HashMap<>();
      params.put("pageType", pageType);
      params.put("a1", a1);
      params.put("a2", a2);
      params.put("a3", a3);
      params.put("ucid", toDecimalUcid(ucid));
      params.put("opt", null);
      return buildUrl(url, params);
   }

   /**
    * Parses the text as base 16 and returns it in base 10. For example, "1f" gives "31" and "-1a"
    * gives "-26".
    */
   public static String toDecimalUcid(String ucid) {
      String targetUcid = "";
      try {
         int ucidInt = Integer.valueOf(ucid, 16).intValue();
         targetUcid = String.valueOf(ucidInt);
      } catch (Exception e) {
         Logger.info("%s Ucid need to be a positive number. The ucid is %s", "PullUp#", ucid);
      }
      return targetUcid;
   }
}
