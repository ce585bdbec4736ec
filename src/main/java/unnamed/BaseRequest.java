package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request that is its own operation: it fills its Request (path, parameters, caching), sends it
 * through the RequestManager, and turns the answer into a Bundle. Its type is the hash of its class
 * name, so that a listener can tell which one ended.
 */
public abstract class BaseRequest implements Operations.RequestHandler {

	/** Hears the result under "key_bundle_result", or the failure. */
	public interface RequestCallback<T extends Parcelable> {
		void onFinish(Request request, T result);

		void onError(Request request, long code, int errorType, String message);
	}

	/** Hears the whole result Bundle, or the failure. */
	public interface RequestListener {
		void onRequestSuccess(Request request, Bundle result);

		void onRequestFailed(Request request, long code, int errorType, String message);
	}

	/** Hears the list under "key_bundle_result", or the failure. */
	public interface GroupDataListCallback<T extends Parcelable> {
		void onSuccess(ArrayList<T> list);

		void onError(long code, int errorType, String message);
	}

	private boolean force;
	private RequestCallback<Parcelable> resultCallback;
	private Request resultRequest;

	/** Fills the path, the parameters and the cache settings of the request. */
	protected abstract void configureRequest(Request request);

	protected abstract Bundle parseResponse(ApiResponse response) throws ApiException, ApiRetryException, DataException;

	public final Bundle handleResponse(Request request, String body) throws ApiException, ApiRetryException, DataException {
		ApiResponse response = new ApiResponse(body);
		if (!response.isSuccess()) {
			request.setErrorCode(response.getCode());
			request.setErrorMessage(response.getMessage());
		}
		return parseResponse(response);
	}

	/** Posts {@code data} with the client params to the request's path on the given service. */
	protected final Bundle sendRequest(Context context, Request request, int serviceType, JSONObject data)
			throws ApiException, ApiRetryException, DataException {
		String url = RequestUrlBuilder.buildServicePath(serviceType, request.getRequestPath());
		RequestSession session = new RequestSession(context, url, request);
		session.init();
		session.applyDefaults();
		JsonParams params = RequestUrlBuilder.getClientParams(context);
		try {
			params.setData(data);
		} catch (JSONException e) {
			throw new DataException(e);
		}
		session.setBody(params.toString());
		return handleResponse(request, session.execute().body);
	}

	/** Like sendRequest on the community service (5), asking for one page of a list. */
	protected final Bundle sendPagedRequest(Context context, Request request, JSONObject data, PagingParams paging)
			throws ApiException, ApiRetryException, DataException {
		String url = RequestUrlBuilder.buildServicePath(5, request.getRequestPath());
		RequestSession session = new RequestSession(context, url, request);
		session.init();
		session.applyDefaults();
		JsonParams params = RequestUrlBuilder.getClientParams(context);
		try {
			params.setData(data);
			params.setPage(paging.page, paging.size, paging.order);
		} catch (JSONException e) {
			throw new DataException(e);
		}
		session.setBody(params.toString());
		return handleResponse(request, session.execute().body);
	}

	/** The result every answer carries: its code and message. */
	protected static Bundle buildResultBundle(ApiResponse response) {
		Bundle bundle = new Bundle();
		bundle.putLong("code", response.getCode());
		bundle.putString("msg", response.getMessage());
		return bundle;
	}

	/** Sends the request anew even when a cached result of it is still valid. */
	public final BaseRequest setForce(boolean force) {
		this.force = force;
		return this;
	}

	public final Request buildRequest() {
		Request request = new Request(getClass().toString().hashCode());
		configureRequest(request);
		if (force) {
			request.setForceRequestEnabled(true);
		}
		return request;
	}

	public void send(RequestManager.RequestListener listener) {
		RequestManager.getInstance(BrivoViaClientApplication.getInstance()).execute(buildRequest(), this, listener);
	}

	/** Hands the result under "key_bundle_result" to the callback of executeAsync. */
	protected void onResultBundle(Bundle data) {
		deliverResult(data.getParcelable("key_bundle_result"));
	}

	protected final void deliverResult(Parcelable result) {
		if (resultCallback != null) {
			resultCallback.onFinish(resultRequest, result);
		}
	}

	@SuppressWarnings("unchecked")
	public final <T extends Parcelable> void executeAsync(final RequestCallback<T> callback) {
		resultCallback = (RequestCallback<Parcelable>) (RequestCallback<?>) callback;
		send(new RequestManager.RequestListener() {
			@Override
			public void onRequestFinished(Request request, Bundle resultData) {
				resultRequest = request;
				onResultBundle(resultData);
			}

			@Override
			public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
				callback.onError(request, errorCode, errorType, message);
			}
		});
	}

	public final void executeAsync(final RequestListener listener) {
		send(new RequestManager.RequestListener() {
			@Override
			public void onRequestFinished(Request request, Bundle resultData) {
				listener.onRequestSuccess(request, resultData);
			}

			@Override
			public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
				listener.onRequestFailed(request, errorCode, errorType, message);
			}
		});
	}

	public final <T extends Parcelable> void executeAsync(final GroupDataListCallback<T> callback) {
		send(new RequestManager.RequestListener() {
			@Override
			public void onRequestFinished(Request request, Bundle resultData) {
				ArrayList<T> list = resultData.getParcelableArrayList("key_bundle_result");
				callback.onSuccess(list);
			}

			@Override
			public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
				callback.onError(errorCode, errorType, message);
			}
		});
	}
}
