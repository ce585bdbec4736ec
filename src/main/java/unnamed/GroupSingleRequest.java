package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * A group request whose answer is one object: execute posts it and hands the body to
 * handleResponse(Request, String) (also named parseResult), which reads it as an ApiResponse and
 * gives it to the subclass's handleResponse(ApiResponse) or parseResponse(ApiResponse).
 */
public abstract class GroupSingleRequest implements Operations.RequestHandler {

	/** Reads the answer; a subclass overrides this or handleResponse(ApiResponse). */
	protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
		throw new DataException(getClass().getSimpleName() + " reads no answer");
	}

	protected Bundle handleResponse(ApiResponse response) throws ApiException, DataException {
		return parseResponse(response);
	}

	public final Bundle handleResponse(Request request, String body) throws ApiException, DataException {
		ApiResponse response = new ApiResponse(body);
		if (!response.isSuccess()) {
			request.setErrorCode(response.getCode());
			request.setErrorMessage(response.getMessage());
		}
		return handleResponse(response);
	}

	public final Bundle parseResult(Request request, String body) throws ApiException, DataException {
		return handleResponse(request, body);
	}
}
