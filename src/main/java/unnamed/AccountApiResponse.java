package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer of the account servers, a JSON object:
 * {"id": ..., "state": {"code": 1, "msg": "..."}, "data": ...}. Code 1 is success; negative codes
 * are made on the client (no network, no answer).
 */
public final class AccountApiResponse {
	public static final int SUCCESS_CODE = 1;

	public String service;
	public int code;
	public String message;
	public Object data;
	public boolean success;

	private AccountApiResponse(int code, String message) {
		this.code = code;
		this.message = message;
		this.success = code == SUCCESS_CODE;
	}

	public AccountApiResponse(String service, String body) {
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
	public static AccountApiResponse create(int code, String message) {
		return new AccountApiResponse(code, message);
	}

	/** The request to the service got no usable answer. */
	public static AccountApiResponse failure(String service) {
		AccountApiResponse response = new AccountApiResponse(-1, "网络连接失败，请稍后再试");
		response.service = service;
		return response;
	}
}
