package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckInCombineInfo;
import cn.brivovia.library.network.net.model.ResultState;

import org.json.JSONObject;

/**
 * The user centre's check-in (request 10013): the combined check-in and newbie-task calls. Hands
 * back the check-in call's own state under "result_state_info" (none when it did not answer) and
 * what the calls gave under "checkin_info".
 */
public final class CheckInOperation extends CombineOperation {

	@Override
	protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
		Bundle bundle = checkResult(response);
		JSONObject answers = response.data instanceof JSONObject ? (JSONObject) response.data : new JSONObject();
		JSONObject checkIn = answers.optJSONObject(String.valueOf(CombineRequestFactory.CombineRequestType.CHECK_IN - 1));
		if (checkIn != null) {
			ApiResponse checkInResponse = new ApiResponse(checkIn.toString());
			ResultState state = new ResultState();
			state.code = checkInResponse.getCode();
			state.msg = checkInResponse.getMessage();
			bundle.putParcelable("result_state_info", state);
		}
		bundle.putParcelable("checkin_info", CheckInCombineInfo.parse(answers));
		return bundle;
	}
}
