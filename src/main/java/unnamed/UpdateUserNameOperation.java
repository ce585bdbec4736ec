/*
 * Reads the user-name sub-reply out of a combined reply and returns its code and message as a
 * ResultState under "result_state_info". The state first takes the outer code and message, which
 * the sub-reply's values then replace.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.net.model.ResultState;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateUserNameOperation extends CombineOperation {
   @Override
   protected final Bundle parseResponse(ApiResponse response) throws DataException {
      Bundle bundle = new Bundle();
      ResultState state = new ResultState();
      state.code = response.getCode();
      state.msg = response.getMessage();
      // With no data the outer code and message go into the exception, and no state is returned.
      if(!response.hasData()) {
         throw new DataException("UploadAvatarOperation error, code : " + response.getCode() + ", msg : " + response.getMessage());
      }
      try {
         // The user-name result sits under the USER_NAME request code minus one; a missing or
         // non-object entry throws.
         JSONObject userNameData = new JSONObject(response.data.toString()).optJSONObject(String.valueOf(CombineRequestFactory.CombineRequestType.USER_NAME - 1));
         if(userNameData == null) {
            throw new DataException("UpdateUserNameOperation error, no msg");
         }
         ApiResponse userNameResponse = new ApiResponse(userNameData.toString());
         state.code = userNameResponse.getCode();
         state.msg = userNameResponse.getMessage();
      } catch (JSONException e) {
         Logger.logError();
         // JSON errors are logged and rethrown as DataException with the parser's message.
         throw new DataException("UpdateUserNameOperation error, JSONException：" + e.getMessage());
      }
      bundle.putParcelable("result_state_info", state);
      return bundle;
   }
}
