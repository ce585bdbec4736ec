package unnamed;

import android.os.Bundle;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the answer of a page's combined request back to the page: the page's callback (the
 * "callbackId" of {@link #params}) gets {"code", "msg", "result"}.
 */
public final class CombineRequestListener implements RequestManager.RequestListener {
	private final WebViewEx webView;
	/** What the page asked with. */
	public JSONObject params;

	public CombineRequestListener(WebViewEx webView) {
		this.webView = webView;
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		reply(resultData.getLong("code"), resultData.getString("msg"), resultData.getString(RequestResultKeys.RESULT));
	}

	@Override
	public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
		reply(errorCode, message, null);
	}

	private void reply(long code, String msg, String result) {
		if (params == null) {
			return;
		}
		JSONObject answer = new JSONObject();
		try {
			answer.put("code", code);
			answer.put("msg", msg);
			answer.put("result", result == null ? JSONObject.NULL : result);
		} catch (JSONException e) {
			Logger.logError();
		}
		JsBridge.callback(webView, params.optString("callbackId", null), answer);
	}
}
