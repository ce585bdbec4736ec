/*
 * Posts a caller-supplied JSON string as the data of the client params and returns the reply's
 * message, state code and data. parseResponse checks success first, so a failed call throws
 * ApiException with the server message and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class ParamJsonRequest extends BaseOperation {
	@Override
	public Bundle execute(Context context, Request request) throws ApiException, DataException {
		String requestPath = RequestUrlBuilder.buildServicePath(1, request.getRequestPath());
		RequestSession session = new RequestSession(context, requestPath, request);
		session.init();
		session.applyDefaults();

		JsonParams body = RequestUrlBuilder.getClientParams(context);

		// Any exception while parsing param_json skips setData, so the body then carries only the
		// client params.
		try {
			JSONObject json = new JSONObject(request.getString("param_json"));
			body.setData(json);
			Logger.debug(json.toString());
		} catch (Exception e) {
			Logger.error();
		}

		session.setBody(body.toString());

		return handleResponse(request, session.execute().body);
	}

	@Override
	protected Bundle parseResponse(ApiResponse response) throws ApiException {
		if (!response.isSuccess()) {
			throw new ApiException(response.getMessage(), response.getCode());
		}

		Bundle bundle = new Bundle();
		bundle.putString("result_msg", response.getMessage());
		bundle.putInt("result_state_code", response.getCode());
		// The data is stored as its JSON text, so callers must parse it again.
		bundle.putString("result_data", response.data.toString());

		return bundle;
	}
}
