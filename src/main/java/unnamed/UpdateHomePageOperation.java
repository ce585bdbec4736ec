/*
 * Unpacks a combined home-page reply in which each sub-request's result sits under a key equal to
 * its request code minus one. For every known request code whose key is present, it records the
 * sub-reply's code and message as a CombineRequestResult. For the photos, nickname and signature
 * sub-requests it also stores parsed data under "photos", "user_name" and "user_sign". All
 * recorded results are returned under "result".
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.net.widget.CombineRequestResult;
import cn.brivovia.sns.user.info.model.pojo.NickNameResult;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateHomePageOperation extends CombineOperation {
   @Override
   protected final Bundle parseResponse(ApiResponse response) throws DataException {
      Bundle bundle = new Bundle();
      // Throws when the response is null, or has no data and that data is also not a JSONObject.
      if(response == null || !response.hasData() && (response.data == null || !(response.data instanceof JSONObject))) {
         throw new DataException("UpdateHomePageOperation# parseRequestResult error.");
      }
      JSONObject combineData = (JSONObject)response.data;
      if(combineData == null) {
         throw new DataException("UpdateHomePageOperation# parseRequestResult error, combine data is null.");
      }
      ArrayList results = new ArrayList<>();

      for(int i = 0; i < CombineRequestFactory.CombineRequestType.getRequestCodes().length; ++i) {
         // Keys are the request code minus one, so request code 3 is looked up as "2".
         String key = String.valueOf(CombineRequestFactory.CombineRequestType.getRequestCodes()[i] - 1);
         if(combineData.has(key)) {
            CombineRequestResult result = new CombineRequestResult();
            result.combineEnumOrdinal = key;
            JSONObject item = combineData.optJSONObject(key);
            // A key whose value is not a JSON object is skipped and adds no result.
            if(item != null) {
               // Each sub-reply is wrapped as its own ApiResponse to read its own code, message
               // and data.
               ApiResponse itemResponse = new ApiResponse(item.toString());
               result.requestResult.code = itemResponse.getCode();
               result.requestResult.msg = itemResponse.getMessage();
               results.add(result);
               // Extra data is read only when the sub-reply has data and its key is the photos
               // key.
               if(itemResponse.hasData() && String.valueOf(CombineRequestFactory.CombineRequestType.PHOTOS - 1).equals(key)) {
                  UserPhotoInfo photoInfo = UserPhotoInfo.parseUserPhotoInfo(item);
                  if(photoInfo != null) {
                     bundle.putParcelable("photos", photoInfo);
                  }
               }

               if(itemResponse.hasData() && String.valueOf(CombineRequestFactory.CombineRequestType.NICK_NAME - 1).equals(key)) {
                  NickNameResult nickName = NickNameResult.parse(item);
                  if(nickName != null) {
                     bundle.putParcelable("user_name", nickName);
                  }
               }

               if(itemResponse.hasData() && String.valueOf(CombineRequestFactory.CombineRequestType.SIGN - 1).equals(key)) {
                  // The signature data is re-parsed as a JSONObject, and "user_sign" is set only
                  // when it holds a "sign" field.
                  ApiResponse signResponse = new ApiResponse(item.toString());
                  if(signResponse.hasData()) {
                     try {
                        JSONObject signData = new JSONObject(signResponse.data.toString());
                        if(signData.has("sign")) {
                           bundle.putString("user_sign", signData.optString("sign"));
                        }
                     } catch (JSONException e) {
                        Logger.logError();
                     }
                  }
               }
            }
         }
      }

      bundle.putParcelableArrayList("result", results);
      return bundle;
   }
}
