/*
 * Base for network operations that post a JSON envelope and turn the reply into a Bundle.
 * Subclasses build and send the request, then pass the raw reply body to handleResponse.
 * handleResponse wraps it in an ApiResponse, starts a background ResponseCombineTask for
 * successful replies and records the error code and message on the request for failed ones. Every
 * path ends in the subclass's parseResponse.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有网络业务请求的基类 用于完成各业务请求比较通用的功能<br/>
 * 该类的作用 提供网络业务请求前后通用处理的一些方法<br/>
 */

public abstract class BaseOperation implements Operations.RequestHandler
{
	// 去根据接口返回的结果去构建返回信息，该方法由子类实现。
	protected abstract Bundle parseResponse(ApiResponse response) throws ApiException, DataException;

	/**
	 * parseResponse runs for failed replies too, so each subclass decides whether a failure
	 * becomes an empty Bundle or an exception; errors from the two setters are swallowed.
	 */
	public final Bundle handleResponse(final Request request, String responseBody) throws ApiException, DataException {
		final ApiResponse response = new ApiResponse(responseBody);
		if (response.isSuccess()) {
			TaskRunner.runInBackground(new ResponseCombineTask(this, response, request));
		} else {
			try {
				request.setErrorCode(response.getCode());
				request.setErrorMessage(response.getMessage());
			} catch (Exception e) {}
		}
		return parseResponse(response);
	}

	public final Bundle executeWithBody(Context context, Request request, Object body) throws ApiException, DataException {
		String requestPath = request.getRequestPath();
		String url = RequestUrlBuilder.buildServicePath(2, requestPath);
		RequestSession requestSession = new RequestSession(context, url, request);
		requestSession.init();
		requestSession.applyDefaults();
		JsonParams clientParams = RequestUrlBuilder.getClientParams(context);
		try {
			// body is cast to JSONObject, so callers must pass one; any other type raises
			// ClassCastException, which this handler does not catch.
			clientParams.setData((JSONObject) body);
		} catch (JSONException e) {
			Logger.logError();
		}
		Logger.debug(String.valueOf(body));
		requestSession.setBody(clientParams.toString());
		NetworkTask.ResultData resultData = requestSession.execute();
		Logger.debug(resultData.body);
		return handleResponse(request, resultData.body);
	}

	/**
	 * 检查服务端返回的接口是否响应成功
	 *
	 * @param response
	 * @throws ApiException
	 */
	public static Bundle checkResult(ApiResponse response) throws ApiException {
		// A successful reply yields an empty Bundle; a failed one throws ApiException carrying the
		// reply's message and code.
		Bundle bundle = new Bundle();
		if (!response.isSuccess()) {
			throw new ApiException(response.getMessage(), response.getCode());
		}
		return bundle;
	}
}
