/*
 * Runs account login for the app. It keeps one pending LoginCallback, starts logins through
 * AccountSession, and tells the rest of the app about login-state changes through a
 * "base_biz_account_status_change" notification. It listens for network changes and starts an
 * automatic login when the network returns and no session exists. The static getters read the
 * current account through AccountUtil.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.stat.StatInfo;

import java.net.URLDecoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginManager implements INotify {
    public int loginType;
    /**
     * The callback waiting for the login in progress. notifyCallback runs it once and then clears
     * it.
     */
    private LoginCallback listener;
    private BrivoViaClientApplication mContext;
    private Boolean mInNeed;
    private int mLoginTime;
    private NetworkState mNetworkState;
    private PreferenceStore mSettings;
    private Resources res;
    /**
     * Starts as IDLE and becomes LOGGING_IN when setCallback starts a login.
     */
    public int status;

    /**
     * Sets the followed-game count to -1, then notifies a state change of 1 for each cached game.
     * That happens before the cache is cleared, because the loop reads the cache. The version is
     * then reset to "0" and the stored follow table is cleared.
     */
    static void clearFollowedGames() {
        AccountGlobals.followedGameCount = -1;
        FollowGameManager followGameManager = FollowGameManager.getInstance();
        for (InterestedGame game : followGameManager.getCache().getGames()) {
            FollowStateNotifier.notifyChange(BrivoViaClientApplication.getInstance(), game.gameId, 1);
        }
        followGameManager.setVersion("0");
        followGameManager.getCache().clear();
        new FollowDbHelper(BrivoViaClientApplication.getInstance());
        FollowDbHelper.clearAll();
    }

    /**
     * The dialog is shown first. WaitDialogTask is then posted to the UI thread with that dialog
     * and the dismiss callback, so it can close the dialog later.
     */
    public final void showWaitDialog(Context context, DismissCallback dismissCallback) {
        LoadingDialog loadingDialog = UiHelper.createLoadingDialog(context, context.getResources().getString(R.string.base_pls_wait));
        UiHelper.showDialogSafely(loadingDialog);
        TaskRunner.runOnUiThread(new WaitDialogTask(this, context, loadingDialog, dismissCallback));
    }

    /**
     * Replaces any earlier pending callback. The login starts with the request the callback
     * carries.
     */
    public final void setCallback(LoginCallback loginCallback) {
        this.listener = loginCallback;
        this.status = AccountConstants.Status.LOGGING_IN;
        AccountSession.login(loginCallback.getLoginRequest());
    }

    public final void notifyCallback(boolean success, String message, JSONObject result) {
        // A second notify, or one with nothing pending, does nothing, because the listener is
        // cleared right after its single call.
        if (this.listener != null) {
            this.listener.doCallback(success, message, result);
            this.listener = null;
        }
    }

    public final AsyncRequestListener<AccountConstants.ResultCode, String> createAccountTask(boolean showTip) {
        return new AccountRequestListener(this, showTip);
    }

    /** A page needs a login: said at once when there is one, else the login page opens. */
    public final void login(LoginCallback loginCallback) {
        // When the user is already logged in, the callback runs at once with success, "already
        // login" and a null result, and no login starts.
        if (isLoggedIn()) {
            loginCallback.doCallback(true, "already login", null);
        } else {
            setCallback(loginCallback);
        }
    }

    public final void login(Context context, LoginCallback loginCallback, ShareDialogParams shareDialogParams) {
        this.listener = loginCallback;
        LoginRequest loginRequest = loginCallback.getLoginRequest();
        // If the request names the ucid that is logged in now, a plain login runs. Any other ucid,
        // or none, goes through the dialog path that uses shareDialogParams.
        if (!StringUtil.isEmpty(loginRequest.ucid) && getUcid() == Integer.parseInt(loginRequest.ucid)) {
            AccountSession.login(loginRequest);
        } else {
            AccountSession.login(context, loginRequest, shareDialogParams);
        }
    }

    /**
     * Builds {"state", "code", "data": {"tag", "sid", "nickname", "ucid", "loginType"},
     * "isLogout"}. The state is the enum name in lower case, for example LOGINED gives "logined".
     * Code is 1 unless silent mode is on. Session fields are empty, or 0 for ucid, when nobody is
     * logged in.
     */
    public static String notifyAccountState(ApproveStatusTypes.LoginState loginState, int type, boolean isLogout) {
        int code = 0;
        if (loginState.equals(ApproveStatusTypes.LoginState.LOGINED)) {
            // For LOGINED, the login state is synced before the session fields below are read.
            AccountManager.getInstance();
            AccountManager.syncLoginState();
        }
        JSONObject stateJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        String empty = "";
        try {
            LoginRequest currentRequest = AccountSession.getCurrentRequest();
            dataJson.put("tag", currentRequest != null ? currentRequest.tag : empty);
            AccountManager.getInstance().getAccountUtil();
            String sid;
            if (AccountUtil.isLoggedIn()) {
                AccountManager.getInstance().getAccountUtil();
                sid = AccountUtil.getSid();
            } else {
                sid = empty;
            }
            dataJson.put("sid", sid);
            AccountManager.getInstance().getAccountUtil();
            String nickname;
            if (AccountUtil.isLoggedIn()) {
                AccountManager.getInstance().getAccountUtil();
                nickname = AccountUtil.getNickname();
            } else {
                nickname = empty;
            }
            dataJson.put("nickname", nickname);
            int ucid = 0;
            AccountManager.getInstance().getAccountUtil();
            if (AccountUtil.isLoggedIn()) {
                AccountManager.getInstance().getAccountUtil();
                ucid = AccountUtil.getUcid();
            }
            dataJson.put("ucid", ucid);
            dataJson.put("loginType", type);
            stateJson.put("state", loginState.name().toLowerCase(Locale.US));
            if (!AccountSession.isSilentMode()) {
                code = 1;
            }
            stateJson.put("code", code);
            stateJson.put("data", dataJson);
            stateJson.put("isLogout", isLogout);
        } catch (JSONException e) {
        }
        AccountLogger.log("AccountComponent", "accountStateChangeNotify", stateJson.toString());
        SerializablePair pair = new SerializablePair<>(loginState, stateJson.toString());
        // In silent mode only a logout is broadcast. The JSON is returned and logged either way.
        if (!AccountSession.isSilentMode() || isLogout) {
            Bundle bundle = new Bundle();
            bundle.putString("account_status", loginState.name());
            bundle.putString("json_value", (String) pair.second);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_account_status_change", bundle));
        }
        return stateJson.toString();
    }

    public static LoginManager getInstance() {
        return AccountManager.getInstance().getAccountUtil().getLoginManager();
    }

    public static void saveHost(String host) {
        StatisticsTracker.getInstance().track(host);
    }

    public LoginManager() {
        // Fields begin at IDLE, UNAVAILABLE and -1. The network state and login type are then
        // replaced with real values at the end of the constructor.
        this.status = AccountConstants.Status.IDLE;
        this.mInNeed = Boolean.valueOf(true);
        this.mLoginTime = 0;
        this.mNetworkState = NetworkState.UNAVAILABLE;
        this.loginType = -1;
        this.mContext = BrivoViaClientApplication.getInstance();
        this.res = this.mContext.getResources();
        this.mSettings = SettingsManager.getInstance().getPreferences();
        // Registering here is what lets onNotify see network changes for as long as the manager
        // lives.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_network_state_changed", this);
        AccountGlobals.context = this.mContext;
        AccountGlobals.debug = Logger.isDebug();
        // The account API host comes from settings and falls back to the default string resource.
        UrlProvider.setHost(this.mSettings.getString("pref_setting_client_account_api_host", this.mContext.getString(R.string.pref_def_setting_client_account_api_host)));
        this.mNetworkState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
        this.loginType = AccountSession.getLoginType();
    }

    @Override
    public final void onNotify(Notification notification) {
        if ("base_biz_network_state_changed".equals(notification.mId)) {
            NetworkState networkState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
            // Acts only on the change from UNAVAILABLE to any connection. Repeated notices while
            // online start nothing.
            if (this.mNetworkState == NetworkState.UNAVAILABLE && networkState != NetworkState.UNAVAILABLE) {
                AccountManager.getInstance().getAccountUtil();
                if (!AccountUtil.hasLoginSession()) {
                    AccountLogger.log("AccountComponent", "autoLogin", "自动登录");
                    // LOGINING is announced with login type 2 before AutoLoginTask is posted to
                    // the UI thread.
                    notifyAccountState(ApproveStatusTypes.LoginState.LOGINING, 2, false);
                    TaskRunner.runOnUiThread(new AutoLoginTask(this));
                }
            }
            // The state is read again rather than reusing networkState, so the next notice is
            // compared with the latest value.
            this.mNetworkState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
        }
    }

    public static boolean isLoggedIn() {
        AccountManager.getInstance().getAccountUtil();
        return AccountUtil.isLoggedIn();
    }

    public static int getUcid() {
        AccountManager.getInstance().getAccountUtil();
        return AccountUtil.getUcid();
    }

    public static String getSid() {
        AccountManager.getInstance().getAccountUtil();
        return AccountUtil.getSid();
    }

    public static String getAccountToken() {
        AccountManager.getInstance().getAccountUtil();
        return AccountUtil.getToken();
    }

    public static String getNickname() {
        AccountManager.getInstance().getAccountUtil();
        return AccountUtil.getNickname();
    }

    public static boolean isAccountReady() {
        return AccountGlobals.accountReady;
    }

    /**
     * A non-empty target is URL-decoded first. Then a "uc" LoginRequest of type 1 is built from
     * the float view for the given ucid. When logged out, a BindLoginCallback starts the login.
     * When logged in, a switch-account dialog asks the user to confirm.
     */
    public final void showLoginFloat(Context context, int ucid, String target) {
        if (!StringUtil.isEmpty(target)) {
            target = URLDecoder.decode(target);
        }
        LoginRequest loginRequest = new LoginRequest(1);
        loginRequest.accountName = this.mContext.getResources().getString(R.string.account_uc_name);
        loginRequest.displayName = this.mContext.getResources().getString(R.string.account_uc_name);
        loginRequest.accountType = "uc";
        loginRequest.source = "floatview";
        loginRequest.ucid = String.valueOf(ucid);
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = "gz";
        loginRequest.statInfo = statInfo;
        if (!getInstance().isLoggedIn()) {
            getInstance().setCallback(new BindLoginCallback(this, loginRequest));
        } else {
            ShareDialogParams shareDialogParams = new ShareDialogParams();
            shareDialogParams.title = this.mContext.getResources().getString(R.string.account_switch_account_message);
            shareDialogParams.target = target;
            Resources resources = context.getResources();
            // The dialog text is HTML. The current nickname is shown in orange, followed by the
            // decoded target, or the ucid when there is no target.
            StringBuffer stringBuffer = new StringBuffer(resources.getString(R.string.account_current_login)).append("<font color=#F99421>");
            getInstance();
            stringBuffer.append(getNickname()).append("</font> <br />").append(resources.getString(R.string.account_id_or_url)).append("<font color=#F99421>").append(shareDialogParams.target == null ? loginRequest.ucid : shareDialogParams.target).append("</font>");
            shareDialogParams.content = stringBuffer.toString();
            getInstance().login(context, new SwitchAccountCallback(this, loginRequest), shareDialogParams);
        }
    }
}
