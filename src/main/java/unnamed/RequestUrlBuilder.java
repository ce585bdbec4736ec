/*
 * Assembles request URLs and JSON parameter envelopes for the network operations. A URL is a
 * ServiceFactory host for a service type and version plus the action path; the Url-named builders
 * also append a query-string suffix carrying platform, app and account identity. getClientParams
 * and getBuildParams each keep a cached base envelope, refresh account ids into it on every call
 * and return a fresh copy with network data. The static caches are shared across threads, and the
 * methods touching them are synchronized on the class.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼接各种Url的辅助类<br/>
 * 
 */
public final class RequestUrlBuilder {
	// client params
	public static JsonParams clientParams = null;
	/**
	 * Cached base envelope for getBuildParams, built on first use and cleared by resetParams.
	 */
	public static JsonParams buildParams = null;
	/**
	 * Unchanging front half of the query suffix, starting with "?"; resetParams does not clear it,
	 * so it keeps the values read from the context on its first build.
	 */
	public static String cachedSuffix = null;

	// service url
	public static String buildUrlWithVersion(Context context, String action,
			int version) {
		// Result is host + action + suffix, e.g. action "/list" gives the host, then
		// "/list?platform=android&version=...&template_version=...".
		String host = ServiceFactory.getService(1)
				.getUrl(version);
		StringBuilder strb = new StringBuilder(host);
		strb.append(action);
		strb.append(buildSuffix(context));
		return strb.toString();
	}

	/**
	 * Same as buildUrlWithVersion with version 0.
	 */
	public static String buildUrl(Context context, String action) {
		String host = ServiceFactory.getService(1)
				.getUrl(0);
		StringBuilder strb = new StringBuilder(host);
		strb.append(action);
		strb.append(buildSuffix(context));
		return strb.toString();
	}

	/**
	 * No query suffix here, so identity fields travel only in the request body.
	 */
	public static String buildPathWithVersion(String action, int version) {
		String host = ServiceFactory.getService(1).getUrl(version);
		return host + action;
	}

	public static String buildPath(String action) {
		return buildPathWithVersion(action, 0);
	}

	/**
	 * Always uses version 1 of service type 1.
	 */
	public static String buildCustomPath(String customPath) {
		String host = ServiceFactory.getService(1).getUrl(1);
		return host + customPath;
	}

	/**
	 * 构造service服务接口请求
	 * 
	 * @param serviceType
	 * @param action
	 * @return
	 */
	public static String buildServicePath(int serviceType, String action) {
		String host = ServiceFactory.getService(serviceType).getUrl(0);
		return host + action;
	}

	/***
	 * 构造某种服务类型的数据
	 * @param serviceType
	 * @param action
	 * @param version
	 * @return
	 */
	public static String buildServicePathWithVersion(int serviceType,String action,int version){
		String host = ServiceFactory.getService(serviceType).getUrl(version);
		return host + action;
	}

	public static String buildUrlForType(Context context, int serviceType, String action) {
		String url = ServiceFactory.getService(serviceType).getUrl(0);
		StringBuilder strb = new StringBuilder(url);
		strb.append(action);
		strb.append(buildSuffix(context));
		return strb.toString();
	}

	/**
	 * Service type 4 at version 0, with the query suffix.
	 */
	public static String buildBuildUrl(Context context, String action) {
		String url = ServiceFactory.getService(4).getUrl(0);
		StringBuilder strb = new StringBuilder(url);
		strb.append(action);
		strb.append(buildSuffix(context));
		return strb.toString();
	}

	/**
	 * Leaves cachedSuffix in place; only the two envelopes are rebuilt on their next request.
	 */
	public static synchronized void resetParams() {
		clientParams = null;
		buildParams = null;
	}

	public static synchronized JsonParams getClientParams(Context context) {
		JSONObject jo = new JSONObject();
		try {
			// The base envelope is built once, from the constructor fields plus a merged device
			// block (screen size, brand, model, app resources, mac, imsi); later calls only
			// refresh the template version through the static setter.
			if (clientParams == null) {
				clientParams = new JsonParams(
						"native",
						"android",
						AppUtils.getVersionName(context),
						AppUtils.getClientId(),
						AppUtils.getChannelId(context),
						AppUtils.getTemplateVersion(context),
						AppUtils.getDeviceId2(context),
						"1.1");

				jo.put("width", String.valueOf(ToastUtil3.getScreenWidth(context)));
				jo.put("height", String.valueOf(ToastUtil3.getScreenHeight(context)));
				jo.put("brand", Build.BRAND);
				jo.put("model", Build.MODEL);
				jo.put("appName",
						context.getString(R.string.app_name));
				jo.put("appFlag",
						context.getString(R.string.app_flag));
				jo.put("mac", AppUtils.getMacAddress2(context));
				jo.put("imsi", AppUtils.getSubscriberId2());
				jo.put("defaultChFlag",
						"1");
				clientParams.merge(jo);
			} else {
				// always modify the version
				JsonParams.setTemplateVersion(AppUtils
						.getTemplateVersion(context));
			}

			// ucid and sid are written into the cached "client" object on every call, so a changed
			// login shows up without a reset.
			AccountManager.getAccount().ensureLoaded();
			clientParams.getJSONObject("client").put("ucid",
					AccountUtil.getUcid());

			AccountManager.getAccount().ensureLoaded();
			clientParams
					.getJSONObject("client")
					.put("sid", AccountUtil.getSid());

			// Copying through toString and re-parsing means network and extra params land only in
			// the copy, and callers may change the returned envelope without touching the cache.
			JsonParams cloneClientParams = new JsonParams(
					clientParams.toString());

			cloneClientParams.put("network",
					NetworkUtil.getInstance().networkType);
			cloneClientParams.merge(ToastUtil3.getExtraParams());
			return cloneClientParams;
		} catch (JSONException e) {
			Logger.logError();
			// On a JSONException the caller gets null instead of an envelope.
			return null;
		}
	}

	/**
	 * Mirrors getClientParams with its own cache; the only extra field is "build".
	 */
	public static synchronized JsonParams getBuildParams(Context context) {
		JSONObject jo = new JSONObject();
		try {
			if (buildParams == null) {
				buildParams = new JsonParams(
						"native",
						"android",
						AppUtils.getVersionName(context),
						AppUtils.getClientId(),
						AppUtils.getChannelId(context),
						AppUtils.getTemplateVersion(context),
						AppUtils.getDeviceId2(context),
						"1.1");

				jo.put("build", context.getString(R.string.build));
				jo.put("width", String.valueOf(ToastUtil3.getScreenWidth(context)));
				jo.put("height", String.valueOf(ToastUtil3.getScreenHeight(context)));
				jo.put("brand", Build.BRAND);
				jo.put("model", Build.MODEL);
				jo.put("appName",
						context.getString(R.string.app_name));
				jo.put("appFlag",
						context.getString(R.string.app_flag));
				jo.put("mac", AppUtils.getMacAddress2(context));
				jo.put("imsi", AppUtils.getSubscriberId2());
				jo.put("defaultChFlag",
						"1");
				buildParams.merge(jo);
			} else {
				// always modify the version
				JsonParams.setTemplateVersion(AppUtils
						.getTemplateVersion(context));
			}

			AccountManager.getAccount().ensureLoaded();
			buildParams.getJSONObject("client").put("ucid",
					AccountUtil.getUcid());

			AccountManager.getAccount().ensureLoaded();
			buildParams.getJSONObject("client").put(
					"sid", AccountUtil.getSid());

			JsonParams cloneClientParams = new JsonParams(
					buildParams.toString());

			cloneClientParams.put("network",
					NetworkUtil.getInstance().networkType);
			cloneClientParams.merge(ToastUtil3.getExtraParams());
			return cloneClientParams;
		} catch (JSONException e) {
			Logger.logError();
			return null;
		}
	}

	/**
	 * Produces {"id","service","data","page"}, omitting page when null; a failing put is logged
	 * and the partial object returned.
	 */
	public static JSONObject buildRequestBody(String id, String service,
			Object data, JSONObject page) {
		JSONObject body = new JSONObject();
		try {
			body.put("id", id);
			body.put("service", service);
			body.put("data", data);
			if (page != null) {
				body.put("page", page);
			}
		} catch (Exception e) {
			Logger.logError();
		}

		return body;
	}

	/**
	 * E.g. (2, 20, "desc") gives {"page":2,"size":20,"order":"desc"}.
	 */
	public static JSONObject buildPageParams(int page, int pageSize,
			String order) {
		JSONObject body = new JSONObject();
		try {
			body.put("page", page);
			body.put("size", pageSize);
			body.put("order", order);
		} catch (Exception e) {
			Logger.logError();
		}

		return body;
	}

	private static synchronized String buildSuffix(Context context) {
		// The static half is built from the first caller's context and reused; the dynamic half is
		// rebuilt every call because network type, ucid, sid and template version can change.
		if (cachedSuffix == null) {
			StringBuilder builder = new StringBuilder();
			builder.append("?platform=android");
			builder.append("&version=" + VersionUtil.getVersion(context));
			builder.append("&uuid=" + AppUtils.getClientId());
			builder.append("&ch=" + AppUtils.getChannelId(context));
			builder.append("&build=" + context.getString(R.string.build));
			builder.append("&app_name="
					+ context.getString(R.string.app_name));
			builder.append("&app_flag="
					+ context.getString(R.string.app_flag));
			builder.append("&defaultChFlag=1");
			cachedSuffix = builder.toString();
		}
		StringBuilder builder = new StringBuilder();
		builder.append("&network=" + NetworkUtil.getInstance().networkType);
		AccountManager.getAccount().ensureLoaded();
		builder.append("&ucid=" + AccountUtil.getUcid());
		AccountManager.getAccount().ensureLoaded();
		builder.append("&sid=" + AccountUtil.getSid());
		builder.append("&template_version="
				+ AppUtils.getTemplateVersion(context));
		// The static half starts with "?" and the dynamic half with "&", so together they form one
		// query string:
		// "?platform=android&...&defaultChFlag=1&network=...&ucid=...&sid=...&template_version=...".
		return cachedSuffix + builder.toString();
	}

	/**
	 * Mutates body in place, adding "response":{"flag":0} plus "include" when given, and returns
	 * the same object.
	 */
	public static JSONObject wrapIncludeResponse(JSONArray include,
			JSONObject body) throws JSONException {
		JSONObject response = new JSONObject();
		response.put("flag", 0);
		if (include != null) {
			response.put("include", include);
		}
		body.put("response", response);
		return body;
	}

	/**
	 * 拼接发送到客户端上报数据。
	 *
	 * @param context
	 *            上下文。
	 * @return 上报数据字符串。
	 */
	public static String buildClientInfo(Context context) {
		// Output is "st=" + st + "&client_info=" + an encoded list of key:value pairs, each ending
		// in a backtick, the last one included; sn and idfa are always empty.
		StringBuilder strb = new StringBuilder();
		AccountManager.getAccount().ensureLoaded();
		strb.append(String.format("st=%s", AccountUtil.getSt()));

		// client info
		String ip = ToastUtil3.getIpAddress(context);
		String imei = AppUtils.getDeviceId2(context);
		String imsi = AppUtils.getSubscriberId2();
		String sn = "";
		String machine = Build.BRAND;
		String appName = "BrivoViaClient";
		String os = "Android";
		String mac = AppUtils.getMacAddress2(context);
		String idfa = "";
		String utdid = AppUtils.getClientId();
		strb.append("&client_info=");
		StringBuilder contentBuilder = new StringBuilder();
		contentBuilder.append(String.format("ip:%s`", ip));
		contentBuilder.append(String.format("imei:%s`", imei));
		contentBuilder.append(String.format("imsi:%s`", imsi));
		contentBuilder.append(String.format("sn:%s`", sn));
		contentBuilder.append(String.format("machine:%s`", machine));
		contentBuilder.append(String.format("app_name:%s`", appName));
		contentBuilder.append(String.format("os:%s`", os));
		contentBuilder.append(String.format("mac:%s`", mac));
		contentBuilder.append(String.format("idfa:%s`", idfa));
		contentBuilder.append(String.format("utdid:%s`", utdid));
		try {
			// Encoding turns ':' into %3A and '`' into %60; every Java runtime must support UTF-8,
			// so the empty catch is not expected to run.
			strb.append(URLEncoder.encode(contentBuilder.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		return strb.toString();
	}
}
