/*
 * Carries calls from a web page into the app, and events and answers back to it. A prompt text is
 * parsed as JSON, its method name is looked up among the public static methods of the bridge class
 * by reflection, and the first one whose parameters fit is invoked, with its result returned as
 * text. Outgoing messages are script strings that call the page's JSBridge object only if it
 * exists; callJs runs them on the main thread. Many public senders only forward to a shared one,
 * so several names share one path.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The two directions between the app's web pages and the app.
 * <ul>
 * <li>Page to app: the page calls prompt() with {"method": NAME, "params": {...}}; handleJsPrompt runs
 * the public static method NAME(WebView[, JSONObject]) of BrivoViaClientJSBridge and returns its
 * result (as text; "" for a method without one, or when there is no such method).</li>
 * <li>App to page: events go to JSBridge.onEvent(type, data) and answers to JSBridge.onCallback(id,
 * json) of the page, always on the main thread.</li>
 * </ul>
 */
public final class JsBridge {
    /**
     * Looked up by name on every prompt; if the class cannot be loaded, the catch below gives the
     * page an empty answer.
     */
    static final String BRIDGE_CLASS = "cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge";
    /**
     * Bound to the main looper, so callJs can hand scripts from other threads to the UI thread to
     * run.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    private JsBridge() {
    }

    // ---- page to app ----------------------------------------------------------------------

    public static String handleJsPrompt(WebView webView, String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        String name;
        JSONObject params;
        try {
            JSONObject call = new JSONObject(message);
            // A call without a method key falls back to action; with neither, the name is empty
            // and the prompt gets an empty answer.
            name = call.optString("method", call.optString("action"));
            params = call.optJSONObject("params");
        } catch (JSONException e) {
            Logger.warn("%s prompt is not a call: %s", "JSBridge#", message);
            return "";
        }
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        try {
            Class<?> bridge = Class.forName(BRIDGE_CLASS);
            // getMethods lists public methods, inherited ones included, in no fixed order, so if
            // two overloads of one name both fit, which one runs is not defined.
            for (Method m : bridge.getMethods()) {
                if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                Object result;
                // A method matching neither the (WebView, JSONObject) nor the (WebView) shape is
                // skipped and the search goes on; missing params become an empty object, so the
                // method never gets null.
                if (types.length == 2 && types[0].isInstance(webView) && types[1] == JSONObject.class) {
                    result = m.invoke(null, webView, params == null ? new JSONObject() : params);
                } else if (types.length == 1 && types[0].isInstance(webView)) {
                    result = m.invoke(null, webView);
                } else {
                    continue;
                }
                // A void method yields null from invoke, so it gives the same empty answer as a
                // method that returns null.
                return result == null ? "" : String.valueOf(result);
            }
            Logger.warn("%s no bridge method %s", "JSBridge#", name);
        } catch (Exception e) {
            Logger.warn("%s %s failed: %s", "JSBridge#", name, e);
        }
        return "";
    }

    // ---- app to page ----------------------------------------------------------------------

    static String quote(String s) {
        // Makes a quoted, escaped string literal that is safe inside the script; null becomes the
        // empty literal.
        return JSONObject.quote(s == null ? "" : s);
    }

    /** Runs js in the page, on the main thread. */
    static void callJs(final WebView webView, final String js) {
        if (webView == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    webView.evaluateJavascript(js, null);
                } catch (RuntimeException e) {
                    Logger.logWarning();
                }
            }
        };
        // On the main thread the script runs at once, in order with the caller's code; otherwise
        // it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    /** JSBridge.onEvent(type, data); data is JSON text (null when the event carries none). */
    public static void sendEvent(WebView webView, String type, String data) {
        // data is pasted in without quotes, so it must already be valid JSON text; the guard keeps
        // a page without JSBridge.onEvent from throwing.
        callJs(webView, "if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent(" + quote(type) + ","
                + (data == null ? "null" : data) + ")");
    }

    public static void triggerEvent(WebView webView, String type, String data) {
        sendEvent(webView, type, data);
    }

    public static void dispatchEvent(WebView webView, String type, String data) {
        sendEvent(webView, type, data);
    }

    /** JSBridge.onCallback(id, result) for the call the page made with that callback id. */
    public static void callback(WebView webView, String callbackId, JSONObject result) {
        // Nothing is sent for a null id; a null result reaches the page as null.
        if (callbackId == null) {
            return;
        }
        callJs(webView, "if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(" + quote(callbackId) + ","
                + (result == null ? "null" : result.toString()) + ")");
    }

    public static void sendJsonResult(WebView webView, String callbackId, JSONObject result) {
        callback(webView, callbackId, result);
    }

    /** An answer given as JSON text (an activity's result). */
    public static void sendCallback(WebView webView, String callbackId, String json) {
        if (callbackId == null) {
            return;
        }
        // Unlike callback, an empty text is also sent as null; any other text is pasted as is and
        // must be valid JSON.
        callJs(webView, "if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(" + quote(callbackId) + ","
                + (TextUtils.isEmpty(json) ? "null" : json) + ")");
    }

    /** An answer given as JSON text. */
    public static void sendStringResult(WebView webView, String callbackId, String json) {
        sendCallback(webView, callbackId, json);
    }

    private static String obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            // Reads the arguments as key, value pairs; a trailing key with no value is dropped, so
            // obj("a", 1, "b") gives {"a":1}, and a null value becomes JSON null.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                o.put(String.valueOf(kv[i]), kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        // A put that throws, such as one with a non-finite double, is swallowed, and the pairs
        // already put are still returned.
        return o.toString();
    }

    /** A download or install state of a game's package. */
    public static void sendCallbackWithParams(WebView webView, int gameId, String pkgName, String state, String data) {
        // data is put as a string, so the page gets it as a string inside the event object, not as
        // nested JSON; gameId stays a number.
        sendEvent(webView, "package_state_change", obj("gameId", gameId, "pkgName", pkgName, "state", state, "data", data));
    }

    public static void notifyPackageStateChange(WebView webView, int gameId, String pkgName, String state, String data) {
        sendCallbackWithParams(webView, gameId, pkgName, state, data);
    }

    public static void notifyPkgStateChange(WebView webView, int gameId, String pkgName, String state, String data) {
        sendCallbackWithParams(webView, gameId, pkgName, state, data);
    }

    public static void sendFollowStateChanged(WebView webView, String gameIds) {
        sendEvent(webView, "follow_state_change", obj("data", gameIds));
    }

    public static void notifyFollowStateChange(WebView webView, String gameIds) {
        sendFollowStateChanged(webView, gameIds);
    }

    public static void notifyFollowStateChanged(WebView webView, String gameIds) {
        sendFollowStateChanged(webView, gameIds);
    }

    public static void sendGiftStateChanged(WebView webView, String giftIds) {
        sendEvent(webView, "gift_state_change", obj("data", giftIds));
    }

    public static void notifyGiftStateChange(WebView webView, String giftIds) {
        sendGiftStateChanged(webView, giftIds);
    }

    public static void notifyGiftStateChanged(WebView webView, String giftIds) {
        sendGiftStateChanged(webView, giftIds);
    }

    public static void notifySettingsChanged(WebView webView, String settings) {
        sendEvent(webView, "settings_change", obj("data", settings));
    }

    public static void sendSettingChanged(WebView webView, String settings) {
        notifySettingsChanged(webView, settings);
    }

    public static void notifyVisibilityChanged(WebView webView, boolean visible) {
        // A boolean is put as JSON true or false, for example {"visible":true}.
        sendEvent(webView, "visibility_change", obj("visible", visible));
    }

    public static void sendResumeState(WebView webView, boolean front) {
        sendEvent(webView, "resume_state", obj("isFront", front));
    }

    public static void sendGuildInfoChanged(WebView webView) {
        sendEvent(webView, "guild_info_change", null);
    }

    public static void notifyHitBottom(WebView webView) {
        sendEvent(webView, "hit_bottom", null);
    }

    public static void notifyAccountStatusChange(WebView webView, String action, String data) {
        sendEvent(webView, "account_status_change", obj("action", action, "data", data));
    }
}
