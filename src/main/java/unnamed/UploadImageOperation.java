/*
 * Uploads an image as a two-part multipart request and returns the server's image links. execute
 * puts the JSON client parameters in a text part named "params" and the file Uri in a part named
 * "file". parseResponse turns a reply that has data into an UploadResult with url, thumbnail url,
 * code and message, stored under "result_info". Any other reply becomes a DataException.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadImageOperation extends BaseOperation {
   @Override
   protected final Bundle parseResponse(ApiResponse response) throws DataException {
      Bundle bundle = new Bundle();
      UploadResult uploadResult = new UploadResult();
      RequestResult requestResult = new RequestResult();
      requestResult.code = response.getCode();
      requestResult.msg = response.getMessage();
      uploadResult.requestResult = requestResult;
      // A reply without data throws; the message carries the code and message built above.
      if(!response.hasData()) {
         throw new DataException("upload file exception, code:" + requestResult.code + " , msg:" + requestResult.msg);
      } else {
         try {
            JSONObject json = new JSONObject(response.data.toString());
            // optString gives "" when a link is missing, so a reply with data but no links still
            // succeeds.
            uploadResult.url = json.optString("url");
            uploadResult.thumbnailsUrl = json.optString("thumbnailsUrl");
         } catch (JSONException e) {
            throw new DataException(e);
         }

         bundle.putParcelable("result_info", uploadResult);
         return bundle;
      }
   }

   @Override
   public final Bundle execute(Context context, Request request) throws ApiException, DataException {
      try {
         Uri fileUri = (Uri)request.getParcelable("request_param_uri");
         JSONObject params = new JSONObject();
         JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
         params.put("type", request.getInt("type"));
         // The size is sent as "widthxheight", for example width 800 and height 600 give
         // "800x600".
         params.put("size", request.getInt("width") + "x" + request.getInt("height"));
         // Zoom and suffix are sent only for fileType 1 and are read as strings.
         if(request.getInt("fileType") == 1) {
            params.put("zoom", request.getString("zoom"));
            params.put("suffix", request.getString("suffix"));
         }
         clientParams.setData(params);

         String url = RequestUrlBuilder.buildBuildUrl(context, request.getRequestPath());
         RequestSession session = new RequestSession(context, url, request);
         session.init();
         session.applyDefaults();
         HashMap<String, NetworkTask.MultipartParam> parts = new HashMap<>();
         NetworkTask.MultipartParam paramsPart = new NetworkTask.MultipartParam();
         paramsPart.text = clientParams.toString();
         parts.put("params", paramsPart);
         NetworkTask.MultipartParam filePart = new NetworkTask.MultipartParam();
         // Only the Uri is set; the multipart executor reads the file content from it.
         filePart.uri = fileUri;
         parts.put("file", filePart);
         session.setMultipartParams(parts);
         return handleResponse(request, session.executeMultipart().body);
      } catch (JSONException e) {
         Logger.logError();
         throw new DataException(e);
      }
   }
}
