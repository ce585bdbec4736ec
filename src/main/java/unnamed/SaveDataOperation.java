/*
 * Sends the request's "data" string to the server as a JSON array inside the shared client
 * parameters. It returns null on success and throws DataException otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;

public final class SaveDataOperation extends BaseOperation {
   @Override
   public final Bundle execute(Context context, Request request) throws ApiException, DataException {
      String path = RequestUrlBuilder.buildPath(request.getRequestPath());
      RequestSession session = new RequestSession(context, path, request);
      session.init();
      session.applyDefaults();
      JsonParams clientParams = RequestUrlBuilder.getClientParams(context);

      try {
         // If "data" is not a valid JSON array, the error is logged and the body goes out without
         // a data field.
         clientParams.setData(new JSONArray(request.getString("data")));
      } catch (Exception e) {
         Logger.logError();
      }

      session.setBody(clientParams.toString());
      NetworkTask.ResultData result = session.execute();
      Logger.logInfo(result.body, new Object[0]);
      return handleResponse(request, result.body);
   }

   @Override
   protected final Bundle parseResponse(ApiResponse response) throws DataException {
      if(!response.isSuccess()) {
         throw new DataException();
      } else {
         return null;
      }
   }
}
