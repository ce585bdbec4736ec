/*
 * Reports the request's launch time to the server in a JSON body built on the shared client
 * parameters. It logs the path, body and raw reply. It succeeds with a null Bundle and throws
 * DataException when the reply is not a success.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class ReportLaunchTimeOperation extends BaseOperation {
   @Override
   public final Bundle execute(Context context, Request request) throws ApiException, DataException {
      String path = RequestUrlBuilder.buildPath(request.getRequestPath());
      Logger.logInfo(path, new Object[0]);
      RequestSession session = new RequestSession(context, path, request);
      session.init();
      session.applyDefaults();
      JsonParams clientParams = RequestUrlBuilder.getClientParams(context);

      try {
         JSONObject params = new JSONObject();
         params.put("launchTime", request.getLong("launchTime"));
         clientParams.setData(params);
      } catch (Exception e) {
         Logger.logError();
      }

      Logger.logInfo(clientParams.toString(), new Object[0]);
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
