package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer of the account servers, a JSON object:
 * {"id": ..., "state": {"code": 1, "msg": "..."}, "data": ...}. Code 1 is success; negative codes
 * are made on the client (no network, no answer).
 */
public final class ApiResponse2 {
	public static final int SUCCESS_CODE = 1;

	public String service;
	public int code;
	public String message;
	public Object data;
	public boolean success;

	private ApiResponse2(int code, String message) {
		this.code = code;
		this.message = message;
		this.success = code == SUCCESS_CODE;
	}

	public ApiResponse2(String service, String body) {
		this.service = service;
		try {
			JSONObject json = new JSONObject(body);
			JSONObject state = json.optJSONObject("state");
			if (state != null) {
				code = state.optInt("code");
				message = state.optString("msg", "");
			}
			data = json.opt("data");
			if (data == JSONObject.NULL) {
				data = null;
			}
		} catch (JSONException e) {
			code = -2;
			message = "服务器返回数据格式错误";
		}
		success = code == SUCCESS_CODE;
	}

	/** An answer made on the client: no network, no answer, an interrupted connection. */
	public static ApiResponse2 create(int code, String message) {
		return new ApiResponse2(code, message);
	}

	/** The request to the service got no usable answer. */
	public static ApiResponse2 failure(String service) {
		ApiResponse2 response = new ApiResponse2(-1, "网络连接失败，请稍后再试");
		response.service = service;
		return response;
	}
}
