package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login flow that is running: the request a page made, whether its callback still waits for
 * the result, and the flags the account pages set on the way.
 */
public final class AccountSession {
    private static final AccountSession INSTANCE = new AccountSession();

    private static LoginRequest currentRequest;
    private static boolean callbackPending;
    private static boolean pendingState;
    private static boolean pendingLogin;
    private static boolean remember = true;
    private static boolean firstLogin = true;
    /** The account that bound its phone since it logged in (0 none). */
    private static int phoneVerifiedUcid;
    private static boolean silentMode;

    public static AccountSession getInstance() {
        return INSTANCE;
    }

    public final String getDisplayName() {
        return currentRequest == null ? null : currentRequest.displayName;
    }

    /** Starts a login for the request: its callback waits until the account pages close. */
    public static void login(LoginRequest request) {
        currentRequest = request;
        callbackPending = true;
        pendingLogin = true;
        AccountLogger.debug("AccountSession", "login", request == null ? "" : request.tag);
        String page = loginPage();
        // A web page's login (type 2) floats over the page: the same pages in their dialog form.
        if (request != null && request.loginType == 2) {
            page = "dialog." + page.replace("Fragment", "DialogPage");
        }
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.account.pages." + page, new Bundle());
    }

    /**
     * The login page for what this device keeps: a phone that logged in by SMS code keeps its
     * ticket (the phone login); an account that logged in by password its name (the UCID login);
     * a first login is the one-key login by the SIM's number, whose other ways lead to the rest.
     */
    private static String loginPage() {
        if (!AccountStore.getAccountDao().queryAccounts(null, "").isEmpty()) {
            return "AccountTicketLoginFragment";
        }
        if (!AccountStore.getAccountIndex().query(null, "").isEmpty() || AccountStore.getInstance().getUserId() > 0) {
            return "AccountUcidLoginFragment";
        }
        return "AccountOneKeyLoginFragment";
    }

    /** The same, from a page that asked to switch account (the dialog texts are in params). */
    public static void login(Context context, LoginRequest request, Object params) {
        login(request);
    }

    public static void performLogin(LoginRequest request) {
        login(request);
    }

    public static boolean isLoggedIn() {
        return currentRequest != null;
    }

    public static boolean hasSession() {
        return currentRequest != null;
    }

    public static boolean hasRequest() {
        return currentRequest != null;
    }

    public static LoginRequest getLoginRequest() {
        return currentRequest;
    }

    public static LoginRequest getRequest() {
        return currentRequest;
    }

    public static LoginRequest getCurrentRequest() {
        return currentRequest;
    }

    public static boolean isCallbackPending() {
        return callbackPending;
    }

    public static int getLoginType() {
        return currentRequest == null ? -1 : currentRequest.loginType;
    }

    public static String getStatSource() {
        return currentRequest == null || currentRequest.source == null ? "" : currentRequest.source;
    }

    public static boolean isSilentMode() {
        return silentMode;
    }

    public static String getSessionKey() {
        return AccountUtil.getSid();
    }

    /** The saved sid was not refused by the server. */
    public static boolean isValid() {
        return AccountManager.getInstance().getAccountUtil().reacquireSidCode != -3;
    }

    public static void setNeedRecover(boolean needRecover) {
        AccountUtil.setRecoverNeeded(needRecover);
    }

    public static boolean hasPendingState() {
        return pendingState;
    }

    public static void setPendingState(boolean pending) {
        pendingState = pending;
    }

    public static boolean hasPendingLogin() {
        return pendingLogin;
    }

    public static void setPendingLogin(boolean pending) {
        pendingLogin = pending;
    }

    public static boolean isRemember() {
        return remember;
    }

    public static void setRemember(boolean value) {
        remember = value;
    }

    public static boolean isFirstLogin() {
        return firstLogin;
    }

    public static void setFirstLogin(boolean value) {
        firstLogin = value;
    }

    public static boolean isPhoneVerified() {
        return phoneVerifiedUcid != 0 && phoneVerifiedUcid == AccountUtil.getUcid();
    }

    public static void onBindSuccess() {
        phoneVerifiedUcid = AccountUtil.getUcid();
    }

    /** Logged out: a later login brings its phone in the server's answer. */
    static void forgetBind() {
        phoneVerifiedUcid = 0;
    }

    /** A login succeeded: the waiting callback gets the result. */
    public static void onLoginSuccess() {
        deliverResult(true);
    }

    public static void refresh() {
        deliverResult(AccountUtil.isLoggedIn());
    }

    public static void reset() {
        deliverResult(AccountUtil.isLoggedIn());
    }

    /**
     * The account activity went away while a callback waited: it learns the state there is now.
     */
    public static void notifyLoginState(boolean needRecover) {
        AccountUtil.setRecoverNeeded(needRecover);
        deliverResult(AccountUtil.isLoggedIn());
    }

    private static void deliverResult(boolean success) {
        if (!callbackPending) {
            return;
        }
        callbackPending = false;
        JSONObject result = new JSONObject();
        try {
            result.put("state", success ? "logined" : "unlogined");
            JSONObject data = new JSONObject();
            data.put("tag", currentRequest == null ? "" : currentRequest.tag);
            data.put("sid", success ? AccountUtil.getSid() : "");
            data.put("ucid", success ? AccountUtil.getUcid() : 0);
            result.put("data", data);
        } catch (JSONException e) {
            AccountLogger.warn("AccountSession", "deliverResult", e.getMessage());
        }
        LoginManager manager = LoginManager.getInstance();
        manager.status = AccountConstants.Status.IDLE;
        manager.notifyCallback(success, success ? "" : "unlogined", result);
    }

    public static void clear() {
        currentRequest = null;
        pendingLogin = false;
    }

    /** Ends the flow; a callback still waiting learns that nobody logged in through it. */
    public static void clearSession() {
        if (callbackPending) {
            deliverResult(AccountUtil.isLoggedIn());
        }
        clear();
        pendingState = false;
    }
}
