/*
 * Uploads one forum image as Base64 inside a JSON body and returns a ForumUploadFile describing
 * the outcome. execute reads the image, re-encodes it, and keeps the request's file Uri, key and
 * origin Uri in instance fields. parseResponse then copies those fields onto the result. It
 * depends on execute having run first on the same instance, and the two share that state. A server
 * reply without data still yields a Bundle, flagged unsuccessful with the error code and message.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import cn.brivovia.gamemanager.forum.model.pojo.ForumUploadFile;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForumUploadOperation extends BaseOperation {
   /**
    * Values stored under "isSuccess" in the result Bundle.
    */
   public static final Boolean FAILURE = false;
   public static final Boolean SUCCESS = true;
   private Uri fileUri;
   private String key;
   private Uri originUri;

   // Reads the image file and returns it re-encoded as JPEG in Base64, or "" on failure
   private static String encodeFileToBase64(String path) {
      String encoded = "";
      File file = new File(path);
      InputStream stream = null;
      try {
         stream = new FileInputStream(file);
         // If decoding fails, decodeStream gives null and compress throws, which the catch below
         // turns into the "" result.
         Bitmap bitmap = BitmapFactory.decodeStream(stream);
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         // The image is always re-encoded as JPEG at quality 70, whatever its original format.
         bitmap.compress(Bitmap.CompressFormat.JPEG, 70, output);
         // Flag 0 is Base64.DEFAULT, which wraps long output with line breaks.
         encoded = Base64.encodeToString(output.toByteArray(), 0);
      } catch (Exception e) {
         Logger.logWarn("ForumEditFragment#uploadImg error: " + e);
      } finally {
         if(stream != null) {
            try {
               stream.close();
            } catch (Exception closeError) {
            }
         }
      }
      return encoded;
   }

   @Override
   public final Bundle execute(Context context, Request request) throws ApiException, DataException {
      String path = RequestUrlBuilder.buildPath(request.getRequestPath());
      RequestSession session = new RequestSession(context, path, request);
      session.init();
      session.applyDefaults();
      JSONObject params = new JSONObject();
      JsonParams clientParams = RequestUrlBuilder.getClientParams(context);

      try {
         params.put("gameid", request.getInt("gameid"));
         params.put("filename", request.getString("filename"));
         params.put("filedesc", request.getString("filedesc"));
         params.put("filetype", request.getString("filetype"));
         params.put("filesize", request.getLong("filesize"));
         this.fileUri = (Uri)request.getParcelable("fileUri");
         // The Uri's path is opened as a plain file, so this expects a file-path Uri.
         params.put("filedata", encodeFileToBase64(this.fileUri.getPath()));
         this.key = request.getString("key");
         this.originUri = (Uri)request.getParcelable("origin_uri");
         clientParams.setData(params);
      } catch (JSONException e) {
         Logger.logError();
      }

      session.setBody(clientParams.toString());
      return handleResponse(request, session.execute().body);
   }

   @Override
   protected final Bundle parseResponse(ApiResponse response) throws DataException {
      Bundle bundle = new Bundle();
      if(response.hasData()) {
         try {
            // Any parse failure becomes a DataException with no message.
            ForumUploadFile uploadFile = ForumUploadFile.parse((JSONObject)response.data);
            uploadFile.uri = this.fileUri;
            uploadFile.key = this.key;
            uploadFile.originUri = this.originUri;
            bundle.putParcelable("data", uploadFile);
            bundle.putBoolean("isSuccess", SUCCESS);
         } catch (Exception e) {
            throw new DataException();
         }
      } else {
         // On failure the Uris and key are still returned so the caller can tell which upload
         // failed.
         ForumUploadFile uploadFile = new ForumUploadFile();
         uploadFile.uri = this.fileUri;
         uploadFile.key = this.key;
         uploadFile.originUri = this.originUri;
         bundle.putParcelable("data", uploadFile);
         bundle.putBoolean("isSuccess", FAILURE);
         bundle.putInt("errorCode", response.getCode());
         bundle.putString("errorMessage", response.getMessage());
      }

      return bundle;
   }
}
