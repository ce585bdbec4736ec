package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer of the app's servers, a JSON object:
 * {"id": ..., "state": {"code": 2000000, "msg": "..."}, "data": ..., "page": {...}}.
 * Code 2000000 is success; every other code is a failure whose msg says why.
 */
public final class ApiResponse {
	public static final long SUCCESS_CODE = 2000000;

	/** The whole answer; null when the body was no JSON object. */
	public JSONObject json;
	/** The "data" member: a JSONObject, a JSONArray, a plain value, or null. */
	public Object data;
	/** The "page" member, for lists read page by page. */
	public JSONObject page;
	/** The answer written by {@link #ApiResponse(String, JSONObject, JSONObject)}. */
	public JSONObject result;
	private int code;
	private String message;

	public ApiResponse(String body) {
		if (body == null) {
			return;
		}
		try {
			json = new JSONObject(body);
		} catch (JSONException e) {
			message = e.getMessage();
			return;
		}
		JSONObject state = json.optJSONObject("state");
		if (state != null) {
			code = state.optInt("code");
			message = state.optString("msg", null);
		}
		data = json.opt("data");
		if (data == JSONObject.NULL) {
			data = null;
		}
		page = json.optJSONObject("page");
	}

	/** Writes an answer in the same format, for callers that hand one on. */
	public ApiResponse(String id, JSONObject data, JSONObject state) throws JSONException {
		result = new JSONObject();
		result.put("id", id);
		result.put("data", data);
		result.put("state", state);
		json = result;
		this.data = data;
		code = state.optInt("code");
		message = state.optString("msg", null);
	}

	public static boolean isSuccess(long code) {
		return code == SUCCESS_CODE;
	}

	public final boolean isSuccess() {
		return isSuccess(code);
	}

	public final int getCode() {
		return code;
	}

	public final String getMessage() {
		return message;
	}

	/**
	 * The body was a successful answer: a JSON object whose state is a success. A refusal is not
	 * valid, so that its code reaches the caller's error path (a wrong old password under the
	 * password page's field, a failed position cancel to its callback).
	 */
	public final boolean isValid() {
		return json != null && json.optJSONObject("state") != null && isSuccess();
	}

	public final boolean hasData() {
		return data != null;
	}
}
