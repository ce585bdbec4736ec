package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Who is logged in: the account session (ucid, sid, nickname, service ticket) kept in the
 * preferences file "account_session", so that it outlives the process; the login status that
 * the background login reports (0 none, 1 logged in, 2 logging in); and the check of a saved sid
 * against the account server at start-up.
 */
public final class AccountUtil {
    public static final int STATUS_UNLOGINED = 0;
    public static final int STATUS_LOGINED = 1;
    public static final int STATUS_LOGINING = 2;

    private static final String PREFS = "account_session";

    private static int ucid;
    private static String sid = "";
    private static String nickname = "";
    private static String st = "";
    private static String token = "";
    private static String mobile = "";
    private static long startTime;
    private static boolean loaded;
    private static boolean recoverNeeded;

    private static LoginManager loginManager;

    /** 1 logged in, 2 logging in, 0 otherwise. */
    public int loginStatus = STATUS_UNLOGINED;
    /** Code of the last sid check: 0 valid, -3 the session expired, -1 no answer. */
    public int reacquireSidCode = 0;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final ListSelectionState selectionState = new ListSelectionState();
    private boolean sidRefreshStopped;
    private UserCenterInfo userCenterInfo;

    private static SharedPreferences prefs() {
        Context context = BrivoViaClientApplication.getInstance();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads the saved session once; a saved sid means a login has to be checked. */
    static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        SharedPreferences p = prefs();
        ucid = p.getInt("ucid", 0);
        sid = p.getString("sid", "");
        nickname = p.getString("nickname", "");
        st = p.getString("st", "");
        token = p.getString("token", "");
        mobile = p.getString("mobile", "");
        startTime = p.getLong("start_time", 0L);
        AccountUtil util = AccountManager.getInstance().getAccountUtil();
        util.loginStatus = TextUtils.isEmpty(sid) ? STATUS_UNLOGINED : STATUS_LOGINING;
    }

    /** Keeps the session that a successful login answered with ({ucid, sid, nickname, st}). */
    public static synchronized void saveSession(JSONObject data) {
        ucid = data.optInt("ucid", 0);
        sid = data.optString("sid", "");
        nickname = data.optString("nickname", "");
        st = data.optString("st", "");
        token = data.optString("token", sid);
        mobile = data.optString("mobile", "");
        startTime = System.currentTimeMillis();
        loaded = true;
        prefs().edit().putInt("ucid", ucid).putString("sid", sid).putString("nickname", nickname)
                .putString("st", st).putString("token", token).putString("mobile", mobile).putLong("start_time", startTime).commit();
        AccountUtil util = AccountManager.getInstance().getAccountUtil();
        util.loginStatus = STATUS_LOGINED;
        util.reacquireSidCode = 0;
    }

    /** Forgets the session: the user is logged out. */
    public static synchronized void clearSession() {
        ucid = 0;
        sid = "";
        nickname = "";
        st = "";
        token = "";
        mobile = "";
        startTime = 0L;
        loaded = true;
        prefs().edit().clear().commit();
        AccountUtil util = AccountManager.getInstance().getAccountUtil();
        util.loginStatus = STATUS_UNLOGINED;
        util.userCenterInfo = null;
        AccountSession.forgetBind();
    }

    public static boolean isLoggedIn() {
        load();
        return AccountManager.getInstance().getAccountUtil().loginStatus == STATUS_LOGINED && ucid > 0;
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static boolean hasLogin() {
        return isLoggedIn();
    }

    /** True while a saved session waits for its check. */
    public static boolean isLoggingIn() {
        load();
        return AccountManager.getInstance().getAccountUtil().loginStatus == STATUS_LOGINING;
    }

    /** A session is kept (checked or not). */
    public static boolean hasLoginSession() {
        load();
        return !TextUtils.isEmpty(sid);
    }

    public static int getUcid() {
        load();
        return ucid;
    }

    public static int getUcId() {
        return getUcid();
    }

    public static int getUid() {
        return getUcid();
    }

    public static int getUserId() {
        return getUcid();
    }

    public static int getCurrentUcid() {
        return getUcid();
    }

    public static int getCurrentUid() {
        return getUcid();
    }

    public static int getCurrentUserId() {
        return getUcid();
    }

    public static int getLoginUcid() {
        return getUcid();
    }

    public static int getAccountId() {
        return getUcid();
    }

    public final long getUcidLong() {
        return getUcid();
    }

    public static String getSid() {
        load();
        return sid;
    }

    public static String getSessionId() {
        return getSid();
    }

    public static String getSt() {
        load();
        return st;
    }

    public static String getToken() {
        load();
        return token;
    }

    public static String getNickname() {
        load();
        return nickname;
    }

    /** The phone bound to the account, "" when none is. */
    public static String getMobile() {
        load();
        return mobile;
    }

    /** A phone was bound to the account. */
    public static synchronized void setMobile(String phone) {
        mobile = phone == null ? "" : phone;
        prefs().edit().putString("mobile", mobile).commit();
    }

    public static long getStartTime() {
        load();
        return startTime;
    }

    public static int getUnreadCount() {
        return 0;
    }

    public static boolean isRecoverNeeded() {
        return recoverNeeded;
    }

    static void setRecoverNeeded(boolean needed) {
        recoverNeeded = needed;
    }

    public final LoginManager getLoginManager() {
        synchronized (AccountUtil.class) {
            if (loginManager == null) {
                loginManager = new LoginManager();
            }
            return loginManager;
        }
    }

    /** The user centre's data of the logged-in user, as the user centre last loaded it (or null). */
    public final UserCenterInfo getUserCenterInfo() {
        return userCenterInfo;
    }

    public final void setUserCenterInfo(UserCenterInfo info) {
        this.userCenterInfo = info;
    }

    public final ListSelectionState getSelectionState() {
        return selectionState;
    }

    /**
     * Asks the account server whether the saved sid still holds. selected: an answer came;
     * checked: the sid is valid; start: the login status; end: the code of the check.
     */
    public final ListSelectionState reacquireSid() {
        load();
        ListSelectionState state = new ListSelectionState();
        if (TextUtils.isEmpty(sid)) {
            state.start = STATUS_UNLOGINED;
            state.end = 0;
            return state;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("sid", sid);
        } catch (Exception e) {
            AccountLogger.warn("AccountUtil", "reacquireSid", e.getMessage());
        }
        AccountApiResponse response = AccountServiceSender.sendJson(null, "account.validateSid", params.toString());
        if (response.success) {
            state.selected = true;
            state.checked = true;
            state.start = STATUS_LOGINED;
            state.end = 0;
        } else if (response.code == -3) {
            state.selected = true;
            state.checked = false;
            state.start = STATUS_UNLOGINED;
            state.end = -3;
        } else {
            // No answer: the session stays as it is.
            state.start = loginStatus;
            state.end = -1;
        }
        synchronized (selectionState) {
            selectionState.selected = state.selected;
            selectionState.checked = state.checked;
            selectionState.start = state.start;
            selectionState.end = state.end;
        }
        return state;
    }

    /** Applies the result of a sid check: valid keeps the session, invalid ends it. */
    public static void updateLoginState(boolean valid, boolean notify, int code) {
        AccountUtil util = AccountManager.getInstance().getAccountUtil();
        util.reacquireSidCode = code;
        if (valid) {
            util.loginStatus = STATUS_LOGINED;
        } else {
            clearSession();
            util.reacquireSidCode = code;
        }
        if (notify) {
            LoginManager.notifyAccountState(valid ? ApproveStatusTypes.LoginState.LOGINED
                    : ApproveStatusTypes.LoginState.UNLOGINED, 2, !valid);
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putInt("bundle_login_status", util.loginStatus);
            bundle.putInt("bundle_reacquire_sid_code", code);
            cn.brivovia.genericframework.basic.FrameworkFacade.getInstance().getEnvironment().sendNotification(
                    cn.brivovia.genericframework.basic.Notification.obtain("base_biz_background_login_finish", bundle));
        }
    }

    /**
     * Checks a saved session in the background; at start-up (init) a session that is already
     * checked is left alone.
     */
    public final void checkLoginStatus(boolean init) {
        load();
        if (!hasLoginSession()) {
            loginStatus = STATUS_UNLOGINED;
            return;
        }
        if (init && loginStatus == STATUS_LOGINED) {
            return;
        }
        loginStatus = STATUS_LOGINING;
        sidRefreshStopped = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                reacquireSid();
                if (!sidRefreshStopped) {
                    TaskRunner.runOnUiThread(new PendingActionRunnable(AccountUtil.this));
                }
            }
        });
    }

    public final void stopSidRefresh() {
        sidRefreshStopped = true;
    }

    /** A new sid from the server, with its life in seconds. */
    public final void updateRefreshTime(String newSid, int timeout) {
        if (TextUtils.isEmpty(newSid)) {
            return;
        }
        synchronized (AccountUtil.class) {
            sid = newSid;
            prefs().edit().putString("sid", newSid).putInt("sid_timeout", timeout).commit();
        }
    }
}
