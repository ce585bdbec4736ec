package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.account.pages.bind.PhoneBindBaseDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a bound phone before an action that needs one (create a group, give flowers, a web
 * page's request): a logged-in account with a phone passes at once, else the bind pages open and
 * the callback gets the bind's result. The source names the asking page for the statistics.
 */
public final class AuthLauncher {
    private static String source = "";

    public static void launch(String from, PhoneBindResultListener callback) {
        launch(null, from, callback);
    }

    public static void launch(Context context, String from, PhoneBindResultListener callback) {
        source = from == null ? "" : from;
        if (!AccountUtil.isLoggedIn()) {
            callback.onResult(false, "unlogined", new JSONObject());
            return;
        }
        String mobile = AccountUtil.getMobile();
        if (mobile.length() > 0 || AccountSession.isPhoneVerified()) {
            JSONObject result = new JSONObject();
            try {
                result.put("mobile", mobile);
            } catch (JSONException e) {
                AccountLogger.warn("AuthLauncher", "launch", e.getMessage());
            }
            callback.onResult(true, "", result);
            return;
        }
        PhoneBindBaseDialogFragment.setCallback(callback);
        Bundle args = new Bundle();
        args.putString("a2", source);
        args.putInt("type", 1);
        Bundle bundle = new Bundle();
        bundle.putBundle("args", args);
        // The one-key bind when the SIM's number can be read; its other button, or a failed
        // one-key bind, leads to the bind by SMS code.
        String page = TelephonyInfo.getMobile(cn.brivovia.framework.BrivoViaClientApplication.getInstance()).length() > 0
                ? "PhoneBindOneKeyDialogFragment" : "PhoneBindDialogFragment";
        PhoneBindBaseDialogFragment.startFragment2("cn.brivovia.account.pages.bind." + page, bundle);
    }

    /** The same check, for an action the account must be safe for. */
    public static void verify(String from, PhoneBindResultListener callback) {
        launch(null, from, callback);
    }

    /** Says whether a bind is still needed: only a logged-in user can bind. */
    public static void start(Object method, AuthCallback callback) {
        if (AccountUtil.isLoggedIn()) {
            callback.onAuthRequired();
        } else {
            callback.onAuthDenied();
        }
    }

    /** The token that the bind requests carry: the session of the login. */
    public static String getSessionId() {
        return AccountUtil.getSid();
    }

    public static String getSource() {
        return source;
    }

    public static String getPagePrefix() {
        return source;
    }

    public static String getPageSource() {
        return source;
    }

    /** The session token the request for a bind SMS code carries. */
    public static String getRequestSource() {
        return AccountUtil.getSid();
    }
}
