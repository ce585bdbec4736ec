package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON body of a request to the app's servers:
 * {"client": {...}, "network": ..., "data": {...} or [...], "page": {...}}.
 * "client" describes the app and the device; "data" holds what the request sends; "page" asks for
 * one page of a list. A combined request sends in "data" an array of calls, each built by
 * RequestUrlBuilder.buildRequestBody.
 */
public class JsonParams extends JSONObject {
	/** The template version every new body reports; it can change while the app runs. */
	private static String templateVersion;

	public JsonParams(String caller, String os, String version, String uuid, String channel,
			String templateVersion, String imei, String apiVersion) throws JSONException {
		JsonParams.templateVersion = templateVersion;
		JSONObject client = new JSONObject();
		client.put("caller", caller);
		client.put("os", os);
		client.put("ver", version);
		client.put("uuid", uuid);
		client.put("ch", channel);
		client.put("template_version", templateVersion);
		client.put("imei", imei);
		client.put("api_ver", apiVersion);
		put("client", client);
	}

	public JsonParams(String json) throws JSONException {
		super(json);
		JSONObject client = optJSONObject("client");
		if (client != null && templateVersion != null) {
			client.put("template_version", templateVersion);
		}
	}

	public static void setTemplateVersion(String version) {
		templateVersion = version;
	}

	/** Adds each member of the given object to "client". */
	public final JsonParams merge(JSONObject values) throws JSONException {
		if (values == null) {
			return this;
		}
		JSONObject client = optJSONObject("client");
		if (client == null) {
			client = new JSONObject();
			put("client", client);
		}
		java.util.Iterator<String> keys = values.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			client.put(key, values.opt(key));
		}
		return this;
	}

	/** What the request sends. */
	public final JsonParams setData(JSONObject data) throws JSONException {
		put("data", data);
		return this;
	}

	/** A list the request sends, or the calls of a combined request. */
	public final JsonParams setData(JSONArray data) throws JSONException {
		put("data", data);
		return this;
	}

	public final JsonParams setPage(JSONObject page) throws JSONException {
		put("page", page);
		return this;
	}

	/** Asks for page {@code page} of {@code size} entries in the given order. */
	public final JsonParams setPage(int page, int size, String order) throws JSONException {
		return setPage(RequestUrlBuilder.buildPageParams(page, size, order));
	}
}
