/*
 * Submits a game report as form parameters and reports whether the server accepted it. The static
 * strings act both as request keys and as form field names. Each of the nine report fields is
 * copied straight across, so the caller must store values under these same names. The result
 * Bundle holds the submitReport key only on acceptance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.HashMap;

import org.json.JSONObject;

public final class SubmitReportOperation extends BaseOperation {
   /**
    * Mutable public statics; changing one changes both the request key read and the form field
    * name sent.
    */
   public static String gameId;
   public static String gameName;
   public static String gameVersion;
   public static String content;
   public static String model;
   public static String reportType;
   public static String uid;
   public static String tel;
   public static String email;
   public static String submitReport;

   static {
      gameId = "gameid";
      gameName = "gamename";
      gameVersion = "gameversion";
      content = "content";
      model = "model";
      reportType = "reporttype";
      uid = "uid";
      tel = "tel";
      email = "email";
      submitReport = "sumbitReport";
   }

   @Override
   public final Bundle execute(Context context, Request request) throws ApiException, DataException {
      // Unlike the JSON operations, this uses the context-based URL builder, skips init and
      // applyDefaults, and sends form parameters instead of a JSON body.
      String url = RequestUrlBuilder.buildUrl(context, request.getRequestPath());
      RequestSession session = new RequestSession(context, url, request);
      HashMap<String, String> params = new HashMap<>();
      params.put(gameId, request.getString(gameId));
      params.put(gameName, request.getString(gameName));
      params.put(gameVersion, request.getString(gameVersion));
      params.put(content, request.getString(content));
      params.put(model, request.getString(model));
      params.put(reportType, request.getString(reportType));
      params.put(uid, request.getString(uid));
      params.put(tel, request.getString(tel));
      params.put(email, request.getString(email));
      session.setParams(params);
      return handleResponse(request, session.execute().body);
   }

   @Override
   protected final Bundle parseResponse(ApiResponse response) {
      Bundle bundle = new Bundle();
      try {
         JSONObject json = response.json;
         // Only status "000000" counts as accepted. Otherwise, including a null json or a missing
         // status, the Bundle is returned empty rather than with false.
         if(json != null && "000000".equals(json.getString("status"))) {
            bundle.putBoolean(submitReport, true);
         }
      } catch (Exception e) {
         Logger.logException();
      }

      return bundle;
   }
}
