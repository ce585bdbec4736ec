/*
 * Wraps one CombineRequest as a standalone request: configureRequest routes it to "/api/" plus the
 * call's service name, and execute posts the call's data as a JSON body to the given service type.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.widget.CombineRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one call built by CombineRequestFactory on its own, to the service type given; subclasses
 * read the answer.
 */
public abstract class ServiceRequest extends BaseRequest {
	private final CombineRequest call;
	private final int serviceType;

	protected ServiceRequest(CombineRequest call, int serviceType) {
		this.call = call;
		this.serviceType = serviceType;
	}

	@Override
	protected void configureRequest(Request request) {
		request.setRequestPath("/api/" + call.service);
	}

	@Override
	public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
		try {
			// Null data becomes an empty object, so service "a.b" with no data is sent to /api/a.b
			// with {}; unparsable data surfaces as a DataException.
			return sendRequest(context, request, serviceType, call.data == null ? new JSONObject() : new JSONObject(call.data));
		} catch (JSONException e) {
			throw new DataException(e);
		}
	}
}
