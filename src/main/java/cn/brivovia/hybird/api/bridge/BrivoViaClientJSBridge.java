/*
 * Exposes native client features to web pages hosted in a WebViewEx. Most public static methods
 * take the calling WebView and the JSON argument object the page sent. Each one answers in one of
 * three ways: it returns a string at once; it hands the work to a background task, a UI-thread
 * task or a framework message or notification; or it sends a network Request whose callback
 * answers later through JsBridge.callback, keyed by the page's "callbackId". Replies built in this
 * class use the envelope from genCallbackJson, with "data", "result" and "msg". The gift flows
 * pair a sender (subscribeGift, getGift, registerGift, dredgeGift, unsubscribeGift) with a
 * handle*Result method that reads the server's "state.code" and updates local gift or booking
 * records. Shared state lives in singletons and in the WebView's owner fragment, which many
 * methods cast to a concrete page type.
 */
package cn.brivovia.hybird.api.bridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;

import cn.brivovia.account.pages.dialog.AccountCheckDialogPage;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentParameter;
import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;
import cn.brivovia.gamemanager.game.gift.MyGiftInfo;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserMemberInfo;
import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.guildmanager.MobileVerifyFragment;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;
import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;
import cn.brivovia.library.uilib.adapter.webFragment.TabsCallbackResultListener;
import cn.brivovia.library.uilib.adapter.webFragment.WebDialogPage;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.sns.favorite.model.pojo.WebFavoriteParameterInfo;

import com.uc.webview.export.WebView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WebViewStateInfo;
import unnamed.PrefKeys;
import unnamed.ExecutorRouter;
import unnamed.DownloadDao;
import unnamed.RecentVisitDao;
import unnamed.RecentVisitForum;
import unnamed.CaptchaDialog;
import unnamed.BookingDao;
import unnamed.BookingAlarmFactory;
import unnamed.FavoriteParameter;
import unnamed.GameBookingInfo;
import unnamed.MyGiftDao;
import unnamed.GiftInfoParser;
import unnamed.GiftManager;
import unnamed.FollowManager;
import unnamed.NetGameNotificationDao;
import unnamed.NetGameNotificationInfo;
import unnamed.InstalledPkgManager;
import unnamed.DownloadStateHelper;
import unnamed.NotificationHelper;
import unnamed.SettingsManager;
import unnamed.LoginManager;
import unnamed.AppInitState;
import unnamed.SystemApkInstaller;
import unnamed.ClientUpdateChecker;
import unnamed.HostConfig;
import unnamed.CaptchaService;
import unnamed.GuildAlerts;
import unnamed.CaptchaRecoveryTask;
import unnamed.EventCenter;
import unnamed.GiftSearchHelper;
import unnamed.JsBridge;
import unnamed.DownloadingTasksTask;
import unnamed.LotteryStateTask;
import unnamed.OwnerFragmentNotifier;
import unnamed.WebViewDestroyTask;
import unnamed.JsonCallbackTask;
import unnamed.CombineRequestTask;
import unnamed.GetFollowAppsTask;
import unnamed.GetInstallGameTask;
import unnamed.FollowAppTask;
import unnamed.UnfollowAppTask;
import unnamed.GetGameInfoTask;
import unnamed.SetCacheTask;
import unnamed.BridgeCallbackSender;
import unnamed.WebViewResultCallback;
import unnamed.AuthCheckTask;
import unnamed.CaptchaRequestCallback;
import unnamed.CaptchaDialogListener;
import unnamed.CaptchaRecoveryCallback;
import unnamed.CaptchaVerifyRequestCallback;
import unnamed.CaptchaRefreshListener;
import unnamed.WebPageFlagSetter;
import unnamed.CaptchaCallback;
import unnamed.CoinNotificationQuery;
import unnamed.CoinNotificationUpdate;
import unnamed.WebTitleUpdater;
import unnamed.TabLoadTask;
import unnamed.LocalFileRead;
import unnamed.WebViewStateNotifier;
import unnamed.HitBottomThresholdSetter;
import unnamed.PageTitleUpdate;
import unnamed.WebViewRequestCallback;
import unnamed.GiftRedeemCallback;
import unnamed.GiftGetCallback;
import unnamed.GiftRegisterCallback;
import unnamed.GiftSubscribeCallback;
import unnamed.GiftUnsubscribeCallback;
import unnamed.UrlRouter;
import unnamed.UiHelper;
import unnamed.UrlRewriter;
import unnamed.DebugEnabler;
import unnamed.LoginRequest;
import unnamed.PreferenceHelper;
import unnamed.ImageOptions;
import unnamed.ImageLoaderFacade;
import unnamed.NetworkUtil;
import unnamed.ServiceFactory;
import unnamed.RequestSender;
import unnamed.ShareHelper;
import unnamed.StatisticsTracker;
import unnamed.Logger;
import unnamed.SessionStore;
import unnamed.CacheManager;
import unnamed.InstanceFactory;
import unnamed.TaskRunner;
import unnamed.MoreMenuItem;
import unnamed.MenuManager;
import unnamed.MenuConfig;
import unnamed.MenuType;
import unnamed.LoadingDialog;
import unnamed.AppInfoHelper;
import unnamed.AppUtils;
import unnamed.CombineRequestFactory;
import unnamed.CommentLauncher;
import unnamed.ScriptFileWriter;
import unnamed.ShareManager;
import unnamed.VersionUtil;
import unnamed.ToastUtil3;
import unnamed.LocalBundleHelper;
import unnamed.ByteZipUtil;
import unnamed.ShareUtils;
import unnamed.ChatTextFormatter;
import unnamed.CommonViewUtils;
import unnamed.AuthRequest;
import unnamed.AuthLauncher;

public class BrivoViaClientJSBridge {
    /**
     * Page-type keys reported by getConfig under "support_new_page_type", as a JSON array in this
     * same order.
     */
    public static final String[] GUILD_MANAGER_KEYS = {"guild_manager_group", "guild_manager_setting_info", "guild_manager_notice"};
    /**
     * Matches every literal single quote; MULTILINE changes nothing here because the pattern has
     * no anchors.
     */
    private static final Pattern SINGLE_QUOTE_PATTERN = Pattern.compile("'", Pattern.MULTILINE);
    private static final Map<String, Integer> CODE_CACHE = new HashMap<>();

    /**
     * Returns the shared compiled pattern. Pattern instances are immutable, so one instance can be
     * used from any thread.
     */
    public static Pattern getSingleQuotePattern() {
        return SINGLE_QUOTE_PATTERN;
    }

    /* Maps each picked Uri to a bridge URL on the current page's host. */
    static JSONArray buildFromUriArray(WebView webView, List list) {
        // A null list counts as empty, so both null and zero-length input reach the size == 0
        // branch.
        int size;
        if (list != null) {
            size = list.size();
        } else {
            size = 0;
        }
        JSONArray jSONArray;
        // Empty input yields null, not an empty JSONArray, so callers must null-check the result.
        if (size == 0) {
            jSONArray = null;
        } else {
            jSONArray = new JSONArray();
            // The base URL reuses the current page's scheme, host and port, so each generated link
            // resolves against the page's own origin. getPort() is -1 when the URL names no port,
            // and then no ":port" suffix is added; port 8443 adds ":8443".
            Uri uri = Uri.parse(webView.getUrl());
            String port = uri.getPort() == -1 ? "" : ":" + uri.getPort();
            String baseUrl = uri.getScheme() + "://" + uri.getHost() + port + "/app-host.example/api/webresp/fromUri";
            for (int i = 0; i < size; i++) {
                // Each Uri string is percent-encoded before it becomes the "uri" parameter, so its
                // own ':', '/', '?' and '&' cannot break the query of the outer link.
                String encoded = Uri.encode(((Uri) list.get(i)).toString());
                JSONObject jSONObject = new JSONObject();
                ToastUtil3.putString(jSONObject, "uri", encoded);
                // Element i is written at index i, so the output array keeps the order of the
                // input list.
                ToastUtil3.putAt(jSONArray, i, AppUtils.buildUrl(jSONObject, baseUrl, false, false));
            }
        }
        return jSONArray;
    }

    /**
     * Public entry point for the single-game state object that buildGameState assembles; see that
     * method for the keys.
     */
    public static JSONObject getGameState(JSONObject jSONObject) {
        return buildGameState(jSONObject);
    }

    /**
     * Bundles every apply-gift argument, together with the loading dialog, into a
     * CaptchaRecoveryCallback and posts it as a CaptchaRecoveryTask on the EventCenter bus. This
     * method itself returns at once without waiting for the task.
     */
    public static void retryApplyGift(WebViewEx webViewEx, Activity activity, String str, int i, int i2, int i3, String str2, long j, int i4, LoadingDialog loadingDialog) {
        CaptchaRecoveryCallback captchaRecoveryCallback = new CaptchaRecoveryCallback(loadingDialog, activity, str, i, i2, i3, webViewEx, str2, j, i4);
        EventCenter.getInstance().post(new CaptchaRecoveryTask(captchaRecoveryCallback));
    }

    /**
     * Packs the gift application into a Bundle and sends it as the "guild_apply_gift" framework
     * message. The page-side id str2 and the gift id travel in an ApplyGiftResultReceiver
     * parcelled under "callback". num is unboxed by putInt, so it must not be null.
     */
    public static void sendGuildApplyGift(Integer num, String str, int gameId, int i, int i2, WebViewEx webViewEx, String str2, long j, int i3) {
        Bundle bundle = new Bundle();
        bundle.putString("gift_id", str);
        bundle.putInt("game_id", gameId);
        bundle.putInt("consume_price", i);
        bundle.putInt("contribution", num);
        bundle.putInt("surplusAmount", i2);
        bundle.putLong("recycleTime", j);
        bundle.putInt("recycleDiscount", i3);
        bundle.putParcelable("callback", new ApplyGiftResultReceiver(webViewEx, str2, str));
        FrameworkFacade.getInstance().getEnvironment().sendMessage("guild_apply_gift", bundle);
    }

    /**
     * Shows a guild-server captcha for key str with no title. The refresh listener keeps the
     * activity, the web view and str2 for its own use.
     */
    public static void showSubscribeDialog(String str, Activity activity, WebViewEx webViewEx, String str2) {
        CaptchaDialog captchaDialog = new CaptchaDialog(activity);
        captchaDialog.showGuildCaptcha(str, null, new CaptchaRefreshListener(activity, webViewEx, str2));
        captchaDialog.show();
    }

    /**
     * Same guild captcha dialog as showSubscribeDialog, but the listener carries the full set of
     * apply-gift fields (prices, amounts, recycle time and discount) instead of only the web view
     * and id.
     */
    public static void showApplyGiftDialog(String str, Activity activity, WebViewEx webViewEx, String str2, int i, int i2, int i3, String str3, long j, int i4) {
        CaptchaDialog captchaDialog = new CaptchaDialog(activity);
        captchaDialog.showGuildCaptcha(str, null, new CaptchaDialogListener(activity, webViewEx, str2, i, i2, i3, str3, j, i4));
        captchaDialog.show();
    }

    /**
     * z means the follow request succeeded; z2 picks add (true) or delete (false). On failure the
     * message names the operation and game, e.g. z=false, z2=true, i=42 gives "add interested game
     * failed! gameId:42"; on success it is "". The page then gets the first entry of
     * FollowManager's follow array, and the whole array is broadcast to the rest of the app.
     */
    public static void notifyFollowResult(boolean z, Object obj, int i, String str, boolean z2, WebView webView, String str2, int i2) {
        JSONArray followArray = FollowManager.buildFollowArray(i, str, z2, i2);
        String message = !z
                ? new StringBuilder().append(z2 ? "add" : "delete").append(" interested game failed! gameId:").append(i)
                .toString() : "";
        // Only a successful add records the "bookonlinegamesuccess" stat. Its first value is read
        // from obj, which may be a JSONObject or a JSONArray whose first element is used.
        if (z2 && z) {
            JSONObject jSONObject2;
            if (obj instanceof JSONObject) {
                jSONObject2 = (JSONObject) obj;
            } else if (obj instanceof JSONArray) {
                JSONArray jSONArray = (JSONArray) obj;
                // An empty array leaves no source object, so the stat is recorded with whatever
                // ToastUtil3.getString yields for a null object.
                if ((jSONArray == null ? 0 : jSONArray.length()) > 0) {
                    jSONObject2 = ToastUtil3.getJSONObjectAt(jSONArray, 0);
                } else {
                    jSONObject2 = null;
                }
            } else {
                jSONObject2 = null;
            }
            StatisticsTracker.getInstance().track("bookonlinegamesuccess", ToastUtil3.getString(jSONObject2, "a1"), String.valueOf(i), "");
        }
        // Starts from an empty object so the page still receives a reply when followArray has no
        // element 0; get(0) then throws a JSONException, which is logged.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject = (JSONObject) followArray.get(0);
        } catch (JSONException e) {
            Logger.error();
        }
        // The cast requires the caller's view to be a WebViewEx. callbackJS sends nothing when
        // str2 is null.
        callbackJS((WebViewEx) webView, str2, z, message, jSONObject);
        // The state-change notification is sent on success and failure alike, carrying the
        // serialized follow array under "follow_game_array".
        String jSONArray2 = followArray.toString();
        Bundle bundle = new Bundle();
        bundle.putString("follow_game_array", jSONArray2);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_follow_state_change", bundle));
    }

    /**
     * Public entry point for the batched state lookup in buildGameStates; returns null for a null
     * or empty array.
     */
    public static JSONObject[] getGameStates(JSONArray jSONArray) {
        return buildGameStates(jSONArray);
    }

    /**
     * Launches the installed app named by the game JSON's package. The "btn_open" stat is recorded
     * only when launchApp reports true. Any exception is logged and swallowed, so the page gets no
     * error signal.
     */
    public static void startupApp(WebView webView, JSONObject jSONObject) {
        try {
            if (AppInfoHelper.launchApp(BrivoViaClientApplication.getInstance(), Game.getPkgName(jSONObject))) {
                ShareHelper.statFromJson(jSONObject, "btn_open", null, null, null);
            }
        } catch (Exception e) {
            Logger.error();
        }
    }

    /**
     * Converts the page's game JSON into a DownLoadItemDataWrapper and asks the download module to
     * start it, with the check-before-download flag set. A null wrapper or one whose content is
     * null is dropped silently.
     */
    public static void startDownloadApp(WebView webView, JSONObject jSONObject) {
        try {
            DownLoadItemDataWrapper parseJsonObject = DownLoadItemDataWrapper.parseJsonObject(jSONObject);
            if (parseJsonObject != null && !parseJsonObject.isContentNull()) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_download_item_data_wrapper", parseJsonObject);
                bundle.putBoolean("bundle_download_check_before_download", true);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
            }
        } catch (Exception e) {
            Logger.error();
        }
    }

    /**
     * Finds the download record by game id and package name. When one exists, it runs
     * DownloadExecutor with that record and command 6, then records "btn_install". Without a
     * record, nothing happens and no stat is sent.
     */
    public static void installApp(WebView webView, JSONObject jSONObject) {
        DownloadRecord findRecord = InstanceFactory.getInstance(DownloadDao.class).findRecord(Game.getGameId(jSONObject), Game.getPkgName(jSONObject));
        if (findRecord != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_val", findRecord);
            bundle.putInt("cmd", 6);
            ExecutorRouter.getInstance().execute(DownloadExecutor.class, null, bundle);
            ShareHelper.statFromJson(jSONObject, "btn_install", null, null, null);
        }
    }

    /**
     * Runs the task on a background thread; this method returns at once, and any reply to the page
     * comes from the task.
     */
    public static void getCurDownloadingTasksAsync(WebView webView, JSONObject jSONObject) {
        TaskRunner.runInBackground(new DownloadingTasksTask(jSONObject, webView));
    }

    /**
     * Background lookup of one game's package state; the task holds the page JSON and the view it
     * must answer.
     */
    public static void getPackageState(WebView webView, JSONObject jSONObject) {
        TaskRunner.runInBackground(new GetGameInfoTask(jSONObject, webView));
    }

    /**
     * Builds one game's state object. Type 1 games get a state from DownloadStateHelper plus
     * progress in "data"; type 2 gets "400"; every other type gets "1". Every type also gets
     * "isFollow" and "gameIcon" inside "data".
     */
    private static JSONObject buildGameState(JSONObject jSONObject) {
        // Stays 0 when there is no download record, so a game that was never downloaded reports
        // downloadedBytes 0 and fileSize 0.
        long j = 0L;
        JSONObject jSONObject2 = new JSONObject();
        JSONObject jSONObject3 = new JSONObject();
        try {
            int gameId = Game.getGameId(jSONObject);
            jSONObject2.put("gameId", gameId);
            int gameType = Game.getGameType(jSONObject);
            if (gameType == 1) {
                String pkgName = Game.getPkgName(jSONObject);
                int versionCode = Game.getVersionCode(jSONObject);
                String networkType = NetworkUtil.getInstance().networkType;
                String packageState = DownloadStateHelper.getPackageState(gameId, pkgName, versionCode);
                DownloadDao downloadDao = InstanceFactory.getInstance(DownloadDao.class);
                DownloadRecord findRecord = downloadDao.findRecord(gameId, pkgName);
                long j2;
                if (findRecord != null) {
                    j = findRecord.downloadedBytes;
                    j2 = findRecord.fileLength;
                    // The packet record is read only when a main record exists, and its bytes and
                    // length are added to the main record's. Example: main 30 of 100 bytes and
                    // packet 5 of 20 give downloadedBytes 35 and fileSize 120.
                    DownloadRecord findPacketRecord = downloadDao.findPacketRecord(gameId, pkgName);
                    if (findPacketRecord != null) {
                        j += findPacketRecord.downloadedBytes;
                        j2 = findPacketRecord.fileLength + j2;
                    }
                } else {
                    j2 = 0L;
                }
                jSONObject3.put("network", networkType);
                jSONObject3.put("downloadedBytes", j);
                jSONObject3.put("fileSize", j2);
                jSONObject2.put("data", jSONObject3);
                jSONObject2.put("pkgName", pkgName);
                jSONObject2.put("state", packageState);
            } else if (gameType == 2) {
                jSONObject2.put("state", "400");
            } else {
                jSONObject2.put("state", "1");
            }
            // These keys are added for every game type. For type 1, jSONObject3 is already stored
            // under "data", so the put below matters only for the other types.
            jSONObject3.put("isFollow", FollowManager.getInstance().isFollowed(gameId));
            jSONObject3.put("gameIcon", resolveCachePath(Game.getGameIcon(jSONObject)));
            jSONObject2.put("data", jSONObject3);
        } catch (Exception e) {
            Logger.error();
        }
        return jSONObject2;
    }

    /**
     * Batched form of buildGameState. All game ids are collected first, so download records and
     * follow flags come from one DAO query each instead of one per game.
     */
    private static JSONObject[] buildGameStates(JSONArray jSONArray) {
        JSONObject[] jSONObjectArr;
        if (jSONArray != null && jSONArray.length() != 0) {
            jSONObjectArr = new JSONObject[jSONArray.length()];
            int[] iArr = new int[jSONArray.length()];
            for (int i = 0; i < jSONArray.length(); i++) {
                // Ids are stored by index, so iArr[i2] in the second loop refers to the same game
                // as element i2.
                iArr[i] = Game.getGameId(ToastUtil3.getJSONObjectAt(jSONArray, i));
            }
            HashMap<Integer, DownloadRecord> recordsByGameIds = InstanceFactory.getInstance(DownloadDao.class).getRecordsByGameIds(iArr);
            HashMap<Integer, Boolean> followed = FollowManager.getInstance().getFollowDao().queryFollowed(iArr);
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                JSONObject jSONObject = new JSONObject();
                JSONObject jSONObject2 = new JSONObject();
                try {
                    JSONObject game = ToastUtil3.getJSONObjectAt(jSONArray, i2);
                    int i3 = iArr[i2];
                    jSONObject.put("gameId", i3);
                    int gameType = Game.getGameType(game);
                    if (gameType == 1) {
                        String pkgName = Game.getPkgName(game);
                        int versionCode = Game.getVersionCode(game);
                        String networkType = NetworkUtil.getInstance().networkType;
                        // Unlike the single-game version, the packet record is not consulted here.
                        // The state is derived from the record's own download state, version and
                        // error state.
                        DownloadRecord downloadRecord = recordsByGameIds.get(i3);
                        long j;
                        String packageState;
                        long j2;
                        if (downloadRecord != null) {
                            j = downloadRecord.downloadedBytes;
                            j2 = downloadRecord.fileLength;
                            packageState = DownloadStateHelper.resolvePackageState(i3, pkgName, versionCode, downloadRecord.downloadState, downloadRecord.versionCode, downloadRecord.errorState);
                        } else {
                            // With no record, resolvePackageState gets download state -1 with
                            // version 0 and error state 0, and progress stays at zero.
                            packageState = DownloadStateHelper.resolvePackageState(i3, pkgName, versionCode, -1, 0, 0);
                            j = 0L;
                            j2 = 0L;
                        }
                        jSONObject2.put("network", networkType);
                        jSONObject2.put("downloadedBytes", j);
                        jSONObject2.put("fileSize", j2);
                        jSONObject.put("data", jSONObject2);
                        jSONObject.put("pkgName", pkgName);
                        jSONObject.put("state", packageState);
                    } else if (gameType == 2) {
                        jSONObject.put("state", "400");
                    } else {
                        jSONObject.put("state", "1");
                    }
                    // Only the presence of a map entry is checked, not its Boolean value.
                    if (followed.get(i3) != null) {
                        jSONObject2.put("isFollow", true);
                    } else {
                        jSONObject2.put("isFollow", false);
                    }
                    jSONObject2.put("gameIcon", resolveCachePath(Game.getGameIcon(game)));
                    jSONObject.put("data", jSONObject2);
                } catch (Exception e) {
                    Logger.printStackTrace();
                }
                // The slot is filled outside the try, so every index holds an object even when an
                // exception cut its fields short.
                jSONObjectArr[i2] = jSONObject;
                Logger.debug(jSONObject.toString(), new Object[0]);
            }
        } else {
            jSONObjectArr = null;
        }
        return jSONObjectArr;
    }

    /**
     * Maps an icon URL to its image-loader disk-cache file path. It returns "" when the image is
     * not cached, so "gameIcon" is never null.
     */
    private static String resolveCachePath(String str) {
        File cacheFile = ImageLoaderFacade.getInstance().getDiskCacheFile(str);
        String path = cacheFile == null ? null : cacheFile.getPath();
        return path == null ? "" : path;
    }

    /**
     * Asks the download module to stop the game's download. The flag "bundle_should_callback_js"
     * asks that side to reply to the page itself; this method sends no reply.
     */
    public static void stopDownloadApp(WebView webView, JSONObject jSONObject) {
        Bundle bundle = new Bundle();
        bundle.putInt("game_id", Game.getGameId(jSONObject));
        bundle.putString("bundle_package_name", Game.getPkgName(jSONObject));
        bundle.putBoolean("bundle_should_callback_js", true);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_stop_download_app", bundle);
    }

    /**
     * Reads "flag", which is false when absent, and applies it to the owner page on the UI thread.
     * The owner fragment must be a BaseWebPageFragment.
     */
    public static void setEnableTouchScrollForWebView(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null && (webView instanceof WebViewEx)) {
            boolean optBoolean = jSONObject.optBoolean("flag");
            BaseWebPageFragment baseWebPageFragment = (BaseWebPageFragment) ((WebViewEx) webView).getOwnerFragment();
            TaskRunner.runOnUiThread(new WebPageFlagSetter(baseWebPageFragment, optBoolean));
        }
    }

    @Deprecated
    public static void showMessage(WebView webView, JSONObject jSONObject) {
        try {
            ToastUtil3.showToast(jSONObject.getString("msg"));
        } catch (JSONException e) {
            Logger.error();
        }
    }

    /**
     * Opens the search page fragment at the server root's "/search.html" with an empty keyword
     * parameter.
     */
    public static void showSearchDialog(WebView webView) {
        String str = AppInfoHelper.getServerRoot(webView.getContext()) + "/search.html?keyword=";
        Bundle bundle = new Bundle();
        bundle.putString("url", str);
        FrameworkFacade.getInstance().getEnvironment().startFragment(SearchViewWebPageFragment.class.getName(), bundle);
    }

    /**
     * Needs both a view and arguments. It forwards the whole argument JSON as text under
     * "jsonObject" in the "show_report_dialog" message.
     */
    public static void showReportDialog(WebView webView, JSONObject jSONObject) {
        if (webView != null && jSONObject != null) {
            Bundle bundle = new Bundle();
            bundle.putString("jsonObject", jSONObject == null ? "" : jSONObject.toString());
            FrameworkFacade.getInstance().getEnvironment().sendMessage("show_report_dialog", bundle);
        }
    }

    /**
     * A missing "index" becomes -1 and a missing "value" becomes "". The title update runs on the
     * UI thread against the owner BaseWebPageFragment.
     */
    public static void setTabTitle(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null && (webView instanceof WebViewEx)) {
            WebViewEx webViewEx = (WebViewEx) webView;
            BaseWebPageFragment baseWebPageFragment = (BaseWebPageFragment) webViewEx.getOwnerFragment();
            String optString = jSONObject.optString("value");
            int index = jSONObject.has("index") ? jSONObject.optInt("index") : -1;
            TaskRunner.runOnUiThread(new WebTitleUpdater(index, baseWebPageFragment, optString, webViewEx));
        }
    }

    /**
     * The owner fragment must be a BaseTabFragment. AppUtils extracts the tab index and URL, and
     * the tab loads on the UI thread.
     */
    public static void switchTab(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null && (webView instanceof WebViewEx)) {
            BaseTabFragment baseTabFragment = (BaseTabFragment) ((WebViewEx) webView).getOwnerFragment();
            int tabIndex = AppUtils.getTabIndex(jSONObject);
            String tabUrl = AppUtils.getTabUrl(jSONObject);
            TaskRunner.runOnUiThread(new TabLoadTask(tabUrl, baseTabFragment, tabIndex));
        }
    }

    /**
     * Stores one string pair in SessionStore. Both "key" and "value" are required; if either is
     * missing, nothing is stored and the error is logged.
     */
    public static void setSession(WebView webView, JSONObject jSONObject) {
        try {
            SessionStore.getInstance().put(jSONObject.getString("key"), jSONObject.getString("value"));
        } catch (JSONException e) {
            Logger.error();
        }
    }

    /**
     * Works in two modes. Without "callbackId" it returns the stored value directly. With it, it
     * replies through callbackJS and returns "". For example {"key":"k","callbackId":"c1"} with
     * "v" stored sends result true with data "v". "clearCache": true makes the read one-shot by
     * removing the value.
     */
    public static String getSession(WebView webView, JSONObject jSONObject) {
        String callbackId = null;
        boolean z = true;
        String str = "";
        String str2 = null;
        try {
            String string = jSONObject.getString("key");
            str2 = SessionStore.getInstance().get(string);
            // When nothing is stored under the key, callbackId stays null, so even a page that
            // supplied "callbackId" gets no reply.
            if (str2 != null) {
                if (jSONObject.has("clearCache") && jSONObject.getBoolean("clearCache")) {
                    SessionStore.getInstance().remove(string);
                }
                if (!jSONObject.has("callbackId")) {
                    return str2;
                }
                callbackId = jSONObject.getString("callbackId");
            }
        } catch (JSONException e) {
            // A missing "key" also leaves callbackId null, so the failure flag and message set
            // here are not delivered either.
            z = false;
            str = e.getMessage();
            Logger.error();
        }
        callbackJS((WebViewEx) webView, callbackId, z, str, str2);
        return "";
    }

    /**
     * Broadcasts the whole argument JSON as text so listeners elsewhere can set the page's
     * download object.
     */
    public static void setPackageInfo(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            Bundle bundle = new Bundle();
            bundle.putString("json_value", jSONObject.toString());
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_webview_event_set_download_object", bundle));
        }
    }

    /**
     * Passes the page JSON straight to ShareHelper.statFromJson with no fixed action; a null
     * argument only logs a warning.
     */
    public static void addStat(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            ShareHelper.statFromJson(jSONObject, null, null, null, null);
        } else {
            Logger.warn("%s jsonObject is null or have no value mapped by 'key'", "JSBridge#");
        }
    }

    /**
     * Opens the gallery fragment with the argument JSON as text under "args_jsonobject", or with
     * null arguments when the page sent none.
     */
    public static void showSlideShow(WebView webView, JSONObject jSONObject) {
        Bundle bundle;
        if (jSONObject != null) {
            bundle = new Bundle();
            bundle.putString("args_jsonobject", jSONObject.toString());
        } else {
            bundle = null;
        }
        FrameworkFacade.getInstance().getEnvironment().startFragment(GalleryFragment.class.getName(), bundle);
    }

    /**
     * Reports the view's size in density-independent units, pixels divided by density. Example:
     * 1080 px at density 3.0 gives 360.0. A view that is not laid out yet reports 0, and the
     * screen's pixel size is used for that dimension instead.
     */
    private static JSONObject getWebViewSize(WebView webView) {
        try {
            float f = webView.getResources().getDisplayMetrics().density;
            JSONObject jSONObject = new JSONObject();
            int width = webView.getWidth();
            int height = webView.getHeight();
            if (width == 0) {
                width = webView.getResources().getDisplayMetrics().widthPixels;
            }
            if (height == 0) {
                height = webView.getResources().getDisplayMetrics().heightPixels;
            }
            jSONObject.put("width", width / f);
            jSONObject.put("height", height / f);
            return jSONObject;
        } catch (JSONException e) {
            Logger.error();
            return null;
        }
    }

    /**
     * Reads a text file under the app's local root, using the page's "path" and "encoding". It
     * returns null when the resolved file falls outside the root, when either key is missing, or
     * when reading fails.
     */
    private static String readFileContent(JSONObject jSONObject) {
        try {
            String root = AppInfoHelper.getLocalRoot(BrivoViaClientApplication.getInstance());
            // The path is appended with no separator added, so it must begin with one. Root
            // ".../www" plus "a.js" gives ".../wwwa.js", which isWithinRoot rejects.
            String fullPath = root + jSONObject.getString("path");
            if (!isWithinRoot(root, fullPath)) {
                return null;
            }
            return ScriptFileWriter.readFile(fullPath, jSONObject.getString("encoding"));
        } catch (JSONException e) {
            Logger.error();
            return null;
        } catch (IOException e) {
            Logger.error();
            return null;
        }
    }

    /**
     * Canonical paths resolve "." and ".." and symbolic links before comparing. Adding the
     * trailing separator stops sibling-prefix matches: base "/data/www" does not accept
     * "/data/www2/f". A target equal to the root itself is accepted. getCanonicalPath may throw
     * IOException, which the caller handles.
     */
    private static boolean isWithinRoot(String root, String fullPath) throws IOException {
        String base = new File(root).getCanonicalPath();
        String target = new File(fullPath).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * Without "callbackId" the file is read on the calling thread and its content (or null) is
     * returned. With "callbackId", LocalFileRead does the read in the background and this method
     * returns null at once.
     */
    public static String readFile(WebView webView, JSONObject jSONObject) {
        try {
            if (!jSONObject.has("callbackId")) {
                return readFileContent(jSONObject);
            }
            TaskRunner.runInBackground(new LocalFileRead(jSONObject, webView));
        } catch (Exception e) {
            Logger.error();
        }
        return null;
    }

    /**
     * Each of "state", "errorType" and "errorMsg" defaults to "". An empty state dispatches
     * nothing. Any exception here is swallowed without logging.
     */
    public static void setWebViewState(WebView webView, JSONObject jSONObject) {
        try {
            if (jSONObject != null && (webView instanceof WebViewEx)) {
                WebViewStateInfo webViewStateInfo = new WebViewStateInfo();
                webViewStateInfo.state = jSONObject.optString("state");
                webViewStateInfo.errorType = jSONObject.optString("errorType");
                webViewStateInfo.errorMsg = jSONObject.optString("errorMsg");
                if (!TextUtils.isEmpty(webViewStateInfo.state)) {
                    TaskRunner.runOnUiThread(new WebViewStateNotifier(webViewStateInfo, webView));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A missing "threshold" becomes 0, which is applied on the UI thread.
     */
    public static void setHitPageBottomThreshold(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null && (webView instanceof WebViewEx)) {
            TaskRunner.runOnUiThread(new HitBottomThresholdSetter(webView, jSONObject.optInt("threshold")));
        }
    }

    /**
     * A missing "value" becomes an empty title, applied on the UI thread to the owner
     * BaseWebPageFragment.
     */
    public static void setNavTitle(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null && (webView instanceof WebViewEx)) {
            TaskRunner.runOnUiThread(new PageTitleUpdate((BaseWebPageFragment) ((WebViewEx) webView).getOwnerFragment(), jSONObject.optString("value", "")));
        }
    }

    public static void setConfig(WebView webView) {
    }

    /**
     * With "key" it returns one value as a string; without it, it returns a JSON object text of
     * many settings. Unknown keys and JSON errors give "{}". The two forms differ: the single
     * "image_disabled" is "0", while the full form reads "pref_no_images"; the single
     * "h5_api_server" lists four servers, while the full form gives only service 1's.
     */
    public static String getConfig(WebView webView, JSONObject jSONObject) {
        String str;
        try {
            if (jSONObject != null && jSONObject.has("key")) {
                String string = jSONObject.getString("key");
                if ("image_disabled".equals(string)) {
                    str = "0";
                } else if ("h5_api_server".equals(string)) {
                    // Service ids 1, 2, 5 and 6 fill the "client", "guild", "sns_api_server" and
                    // "publicAccount" fields, each with that service's H5 server.
                    String client = ServiceFactory.getService(1).getH5Server();
                    String guild = ServiceFactory.getService(2).getH5Server();
                    String sns = ServiceFactory.getService(5).getH5Server();
                    String publicAccount = ServiceFactory.getService(6).getH5Server();
                    JSONObject jSONObject2 = new JSONObject();
                    ToastUtil3.putString(jSONObject2, "client", client);
                    ToastUtil3.putString(jSONObject2, "guild", guild);
                    ToastUtil3.putString(jSONObject2, "sns_api_server", sns);
                    ToastUtil3.putString(jSONObject2, "publicAccount", publicAccount);
                    str = jSONObject2.toString();
                } else if ("isSupportTrial".equals(string)) {
                    // "1" requires trial mode enabled, SDK level above 8, and ToastUtil3 reporting
                    // the device ready; any failed condition gives "0".
                    str = ToastUtil3.isTrialModeEnabled() && Build.VERSION.SDK_INT > 8 && ToastUtil3.isTrialDeviceReady() ? "1" : "0";
                } else if ("activity_id".equals(string)) {
                    str = getActivityId();
                } else if ("console_filter".equals(string)) {
                    str = "";
                } else if ("stat_filter".equals(string)) {
                    str = "";
                } else if ("console_level".equals(string)) {
                    str = "";
                } else if ("client_api_server".equals(string)) {
                    str = ServiceFactory.getService(1).getApiServer();
                } else if ("image_cache_dir".equals(string)) {
                    str = "file://" + AppUtils.getImageCacheDir(BrivoViaClientApplication.getInstance()).getAbsolutePath();
                } else if ("uninstall_level".equals(string)) {
                    str = PreferenceHelper.getString(string);
                } else if ("ch".equals(string)) {
                    str = AppUtils.getChannel(BrivoViaClientApplication.getInstance());
                } else if ("network_type".equals(string)) {
                    str = NetworkUtil.getInstance().networkType;
                } else if ("native_text_link_reg".equals(string)) {
                    JSONObject nativeTextLinkConfig = getNativeTextLinkConfig();
                    // Returns the link configuration as JSON text, or null when there is none.
                    str = nativeTextLinkConfig != null ? nativeTextLinkConfig.toString() : null;
                } else {
                    // Two remaining known keys: "support_h5_file_upload" gives "1", and
                    // "support_new_page_type" gives the array text
                    // ["guild_manager_group","guild_manager_setting_info","guild_manager_notice"].
                    // Everything else gives "{}".
                    str = "support_h5_file_upload".equals(string) ? "1"
                            : "support_new_page_type".equals(string) ? getGuildManagerKeyArray().toString() : "{}";
                }
            } else {
                // Full configuration form, used when the page sent no "key"; the result is
                // returned as JSON text.
                JSONObject jSONObject3 = new JSONObject();
                if (SettingsManager.getInstance().getPreferences().getBoolean("pref_no_images", false)) {
                    jSONObject3.put("image_disabled", "1");
                } else {
                    jSONObject3.put("image_disabled", "0");
                }
                jSONObject3.put("ch", AppUtils.getChannel(BrivoViaClientApplication.getInstance()));
                jSONObject3.put("network_type", NetworkUtil.getInstance().networkType);
                jSONObject3.put("h5_api_server", ServiceFactory.getService(1).getH5Server());
                jSONObject3.put("isSupportTrial", ToastUtil3.isTrialModeEnabled() && Build.VERSION.SDK_INT > 8 && ToastUtil3.isTrialDeviceReady() ? "1" : "0");
                jSONObject3.put("activity_id", getActivityId());
                jSONObject3.put("console_filter", "");
                jSONObject3.put("stat_filter", "");
                jSONObject3.put("console_level", "");
                jSONObject3.put("client_api_server", ServiceFactory.getService(1).getApiServer());
                jSONObject3.put("guild_api_server", ServiceFactory.getService(2).getApiServer());
                jSONObject3.put("sns_api_server", ServiceFactory.getService(5).getH5Server());
                jSONObject3.put("im_biz_server", ServiceFactory.getService(3).getH5Server());
                jSONObject3.put("public_account_server", ServiceFactory.getService(6).getApiServer());
                jSONObject3.put("image_cache_dir", "file://" + AppUtils.getImageCacheDir(BrivoViaClientApplication.getInstance()).getAbsolutePath());
                jSONObject3.put("uninstall_level", PreferenceHelper.getString("uninstall_level"));
                // Putting a null value with org.json removes the key, so a missing link
                // configuration omits "native_text_link_reg" entirely.
                jSONObject3.put("native_text_link_reg", getNativeTextLinkConfig());
                jSONObject3.put("support_h5_file_upload", "1");
                jSONObject3.put("support_new_page_type", getGuildManagerKeyArray());
                Logger.debug(" %s getConfig json = %s", "JSBridge#", jSONObject3.toString());
                str = jSONObject3.toString();
            }
        } catch (JSONException e) {
            Logger.error();
            str = "{}";
        }
        return str;
    }

    /**
     * Builds a fresh array in GUILD_MANAGER_KEYS order on every call.
     */
    private static JSONArray getGuildManagerKeyArray() {
        JSONArray jSONArray = new JSONArray();
        for (String key : GUILD_MANAGER_KEYS) {
            jSONArray.put(key);
        }
        return jSONArray;
    }

    /**
     * Starts from ChatTextFormatter's contact info and adds the whitelist hosts, blacklist hosts
     * and host level from HostConfig.
     */
    private static JSONObject getNativeTextLinkConfig() {
        JSONObject config = ChatTextFormatter.getContactInfo();
        HostConfig.getInstance();
        ToastUtil3.putString(config, "white_host", HostConfig.getWhiteHosts());
        HostConfig.getInstance();
        ToastUtil3.putString(config, "black_host", HostConfig.getBlackHosts());
        ToastUtil3.putString(config, "host_level", HostConfig.getHostLevel());
        return config;
    }

    /**
     * Encrypts the UTF-8 bytes of "data" (Android's default charset) with ByteZipUtil and returns
     * them as Base64. Flag 0 is Base64.DEFAULT, which pads and breaks lines every 76 characters. A
     * missing "data" returns null.
     */
    public static String encryptDataSync(WebView webView, JSONObject jSONObject) {
        try {
            return Base64.encodeToString(ByteZipUtil.encrypt(jSONObject.getString("data").getBytes()), 0);
        } catch (JSONException e) {
            Logger.error();
            return null;
        }
    }

    public static String getPermissionDesc(WebView webView, JSONObject jSONObject) {
        try {
            JSONArray jSONArray = jSONObject.getJSONArray("ids");
            JSONObject jSONObject2 = new JSONObject();
            for (int i = 0; i < jSONArray.length(); i++) {
                jSONArray.getInt(i);
            }
            return jSONObject2.toString();
        } catch (Exception e) {
            Logger.error();
            return "{}";
        }
    }

    /**
     * Returns one device or app value, chosen by "key", as a string. Unknown or missing keys give
     * null. The memory keys convert bytes to MiB by two divisions by 1024, e.g. 3221225472 bytes
     * gives "3072".
     */
    public static String getEnv(WebView webView, JSONObject jSONObject) {
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        try {
            String string = jSONObject.getString("key");
            if ("uuid".equals(string)) {
                return AppUtils.getUuid();
            }
            if ("imei".equals(string)) {
                return AppUtils.getImei(application);
            }
            if ("imsi".equals(string)) {
                return AppUtils.getImsi();
            }
            if ("model".equals(string)) {
                return Build.MODEL;
            }
            if ("mac".equals(string)) {
                return AppUtils.getMac(application);
            }
            if ("network".equals(string)) {
                return NetworkUtil.getInstance().networkType;
            }
            if ("apk_version".equals(string)) {
                return VersionUtil.getVersionName(application);
            }
            if ("version_code".equals(string)) {
                return String.valueOf(VersionUtil.getVersionCode(application));
            }
            if ("template_version".equals(string)) {
                return AppUtils.getTemplateVersion(application);
            }
            if ("system_version".equals(string)) {
                return Build.VERSION.RELEASE;
            }
            if ("cpu_cores".equals(string)) {
                return String.valueOf(ToastUtil3.getCpuCores());
            }
            if ("cpu_freq".equals(string)) {
                return String.valueOf(ToastUtil3.getCpuFrequency());
            }
            // The "real" width and height are the display's pixel size, not the view's; the
            // "dimension" keys below measure the view.
            if ("webview_real_width".equals(string)) {
                return String.valueOf(webView.getResources().getDisplayMetrics().widthPixels);
            }
            if ("webview_real_height".equals(string)) {
                return String.valueOf(webView.getResources().getDisplayMetrics().heightPixels);
            }
            if ("density".equals(string)) {
                return String.valueOf(webView.getResources().getDisplayMetrics().density);
            }
            if ("webview_dimension_width".equals(string)) {
                JSONObject webViewSize = getWebViewSize(webView);
                if (webViewSize != null) {
                    // getWebViewSize stores floats, so the string has a fractional part, e.g.
                    // "360.0".
                    return String.valueOf(webViewSize.get("width"));
                }
                return null;
            } else if ("webview_dimension_height".equals(string)) {
                JSONObject webViewSize2 = getWebViewSize(webView);
                if (webViewSize2 != null) {
                    return String.valueOf(webViewSize2.get("height"));
                }
                return null;
            } else if ("ram_total".equals(string)) {
                return String.valueOf(ToastUtil3.getRamTotal());
            } else {
                if ("storage_external".equals(string)) {
                    return String.valueOf(ToastUtil3.getExternalStorageSize());
                }
                if ("storage_internal".equals(string)) {
                    return String.valueOf(ToastUtil3.getInternalStorageSize());
                }
                if ("storage_total".equals(string)) {
                    return String.valueOf(ToastUtil3.getTotalStorageSize());
                }
                if ("mode".equals(string)) {
                    // Reports "dev" whenever Logger is in debug mode, otherwise "prod".
                    return !Logger.isDebug() ? "prod" : "dev";
                }
                if ("ch".equals(string)) {
                    return AppUtils.getChannel(application);
                }
                if ("spread".equals(string)) {
                    return String.valueOf(application.getResources().getBoolean(R.bool.show_push_notify_settings));
                }
                if ("build".equals(string)) {
                    return application.getResources().getString(R.string.test_log_template);
                }
                if ("app_name".equals(string)) {
                    return application.getResources().getString(R.string.bridge_app_name);
                }
                if ("app_flag".equals(string)) {
                    return application.getResources().getString(R.string.bridge_app_flag);
                }
                if ("ip".equals(string)) {
                    return ToastUtil3.getIpAddress(application);
                }
                if ("memory".equals(string)) {
                    return String.valueOf(ToastUtil3.getTotalMemory(application) / 1024L / 1024L);
                }
                if ("mem_free".equals(string)) {
                    return String.valueOf(ToastUtil3.getAvailableMemory(application) / 1024L / 1024L);
                }
                return null;
            }
        } catch (JSONException e) {
            Logger.error();
            return null;
        }
    }

    /**
     * Ignores its arguments and runs LotteryStateTask in the background.
     */
    public static void setLotteryState(WebView webView, JSONObject jSONObject) {
        TaskRunner.runInBackground(new LotteryStateTask());
    }

    /**
     * "isDisable" defaults to false and is applied on the UI thread; exceptions are logged.
     */
    public static void setGameDetailPageScroll(WebView webView, JSONObject jSONObject) {
        try {
            if (jSONObject != null && (webView instanceof WebViewEx)) {
                boolean optBoolean = jSONObject.optBoolean("isDisable");
                TaskRunner.runOnUiThread(new OwnerFragmentNotifier(webView, optBoolean));
            }
        } catch (Exception e) {
            Logger.printStackTrace();
        }
    }

    public static void setNativeDefaultActionState(WebView webView, JSONObject jSONObject) {
    }

    /**
     * Destroys the view through a task posted 1000 ms later, so destruction runs after the current
     * bridge call has returned. Plain WebViews are ignored.
     */
    public static void hackDestroyWebView(WebView webView) {
        if (webView instanceof WebViewEx) {
            TaskRunner.postDelayed(1000L, new WebViewDestroyTask(webView));
        }
    }

    /**
     * Background task; the reply goes to the page through the task itself.
     */
    public static void getSubscribeInfos(WebView webView, JSONObject jSONObject) {
        TaskRunner.runInBackground(new JsonCallbackTask(jSONObject, webView));
    }

    /**
     * Background task built from the view and the page's request JSON.
     */
    public static void getMyGiftInfos(WebView webView, JSONObject jSONObject) {
        TaskRunner.runInBackground(new CombineRequestTask(webView, jSONObject));
    }

    /**
     * Background task that lists followed games for the page.
     */
    public static void getFollowApps(WebView webView, JSONObject jSONObject) {
        TaskRunner.runInBackground(new GetFollowAppsTask(jSONObject, webView));
    }

    /**
     * Background task that lists installed games for the page.
     */
    public static void getInstalledApp(WebView webView, JSONObject jSONObject) {
        TaskRunner.runInBackground(new GetInstallGameTask(jSONObject, webView));
    }

    /**
     * Fills result jSONObject from the server response jSONObject3, using the request parameters
     * jSONObject2 for the gift info. It copies "data" and "state.code" into the result. Success
     * requires a code starting with "200", so "200" and "2000000" both qualify. Failure uses
     * "state.msg", or "" when absent.
     */
    public static JSONObject handleSubscriResult(JSONObject jSONObject, JSONObject jSONObject2, JSONObject jSONObject3) {
        boolean z = true;
        JSONObject jSONObject4 = null;
        String str;
        try {
            str = "";
            JSONObject jSONObject5 = jSONObject2.getJSONObject("giftInfo");
            if (jSONObject3.has("data")) {
                jSONObject4 = jSONObject3.getJSONObject("data");
                jSONObject.put("data", jSONObject4);
            }
            JSONObject jSONObject6 = jSONObject3.getJSONObject("state");
            String string = jSONObject6.getString("code");
            jSONObject.put("code", string);
            if (string.startsWith("200") && jSONObject5 != null) {
                // A local booking is recorded only when the response data has "getStartTime". A
                // "200" without it still counts as success but stores nothing.
                if (jSONObject4 != null && jSONObject4.has("getStartTime")) {
                    Logger.debug("%s resultjSON has getStartTime, begin to insert data to database", "JSBridge#");
                    GameBookingInfo parseBookingInfo = GiftInfoParser.parseBookingInfo(jSONObject5, jSONObject4);
                    if (parseBookingInfo != null) {
                        GiftManager.getInstance();
                        LoginManager.getInstance();
                        // Logged out, the booking goes to GiftManager.scheduleBooking. Logged in,
                        // it becomes a notification row with an alarm.
                        if (!LoginManager.isLoggedIn()) {
                            GiftManager.scheduleBooking(parseBookingInfo);
                        } else {
                            BookingAlarmFactory.getInstance();
                            if (parseBookingInfo != null) {
                                NetGameNotificationDao netGameNotificationDao = InstanceFactory.getInstance(NetGameNotificationDao.class);
                                if (netGameNotificationDao != null) {
                                    NetGameNotificationInfo info = BookingAlarmFactory.createNotificationInfo(parseBookingInfo);
                                    // insert returns a row id greater than 0 on success. The row
                                    // is then read back by its five identifying fields, so the
                                    // alarm uses the stored id and gift time. A failed insert
                                    // schedules no alarm.
                                    if (netGameNotificationDao.insert(info) > 0L) {
                                        NetGameNotificationInfo queryExisting = netGameNotificationDao.queryExisting(info.gameId, info.targetId, info.alarmType, info.getGiftTime, info.title);
                                        NotificationHelper.scheduleAlarm(BrivoViaClientApplication.getInstance(), queryExisting.getGiftTime, queryExisting.id);
                                    }
                                }
                            }
                        }
                        // "bookgiftsuccess" is recorded only when the booking info parsed,
                        // whichever path stored it.
                        ShareHelper.statFromJson(jSONObject2, "bookgiftsuccess", null, null, null);
                    }
                } else {
                    str = "";
                    z = true;
                }
            } else {
                str = jSONObject6.has("msg") ? jSONObject6.getString("msg") : "";
                z = false;
            }
        } catch (Exception e) {
            str = e.getMessage();
            z = false;
            Logger.error();
        }
        return genCallbackJson(z, str, jSONObject);
    }

    /**
     * Prepares a GiftSubscribeCallback with an empty result object, the page parameters and any
     * "callbackId". It then sends the subscribe request for the gift's sceneId, with the device
     * IMEI or "" when unavailable. The view must be a WebViewEx and must not be null, since its
     * hashCode is logged.
     */
    public static void subscribeGift(WebView webView, JSONObject jSONObject) {
        Logger.debug("%s subscribeGift webView: %d, jsonObject: %s", "JSBridge#", Integer.valueOf(webView.hashCode()), jSONObject);
        GiftSubscribeCallback giftSubscribeCallback = new GiftSubscribeCallback((WebViewEx) webView);
        try {
            giftSubscribeCallback.result = new JSONObject();
            giftSubscribeCallback.params = jSONObject;
            if (jSONObject.has("callbackId")) {
                giftSubscribeCallback.callbackId = jSONObject.getString("callbackId");
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject("giftInfo");
            // The result starts out holding "sceneId", so the later reply can name the gift.
            giftSubscribeCallback.result.put("sceneId", jSONObject2.getString("sceneId"));
            String string = jSONObject2.getString("sceneId");
            String imei = AppUtils.getImei(BrivoViaClientApplication.getInstance().getApplicationContext());
            String imeiOrEmpty = imei == null ? "" : imei;
            RequestSender requestSender = RequestSender.getInstance();
            Request request = new Request(4001);
            request.setRequestPath("/api/op.ka.activity.subscribe");
            request.put("sceneId", string);
            request.put("imei", imeiOrEmpty);
            requestSender.send(request, giftSubscribeCallback);
        } catch (JSONException e) {
            // On a JSON error the failure is only recorded on the callback object; no request is
            // sent and the callback is not invoked here.
            giftSubscribeCallback.success = false;
            giftSubscribeCallback.message = e.getMessage();
            Logger.error();
        }
    }

    /**
     * Fills result jSONObject from the server response jSONObject3. The reply is success whenever
     * no exception occurs, even when "state" has no "code". When a code is present, local cleanup
     * runs regardless of its value.
     */
    public static JSONObject handleUnsubscriResult(JSONObject jSONObject, JSONObject jSONObject2, JSONObject jSONObject3) {
        boolean z;
        String str;
        try {
            JSONObject jSONObject4 = jSONObject2.getJSONObject("giftInfo");
            JSONObject jSONObject5 = jSONObject3.getJSONObject("state");
            // sceneId is read as a long for the DAO keys, while the result keeps its original
            // string form.
            long sceneId = ToastUtil3.getLong(jSONObject4, "sceneId");
            jSONObject.put("sceneId", jSONObject4.getString("sceneId"));
            if (jSONObject5 != null && jSONObject5.has("code")) {
                jSONObject.put("code", jSONObject5.getString("code"));
                GiftManager.getInstance();
                BookingDao bookingDao = InstanceFactory.getInstance(BookingDao.class);
                // The booking row is deleted only if a row for this gift_id exists. Its
                // notification rows go only when that delete removed at least one row.
                if (bookingDao.query("gift_id=?", new String[]{String.valueOf(sceneId)}) != null && bookingDao.delete(sceneId) > 0) {
                    InstanceFactory.getInstance(NetGameNotificationDao.class).deleteByTargetId(sceneId);
                }
                BookingAlarmFactory.getInstance();
                // The alarm is cancelled even when no local booking existed.
                BookingAlarmFactory.cancelAlarm(sceneId);
                ShareHelper.statFromJson(jSONObject2, "btn_unbookgift", null, null, null);
            }
            str = "";
            z = true;
        } catch (Exception e) {
            str = e.getMessage();
            z = false;
            Logger.error();
        }
        return genCallbackJson(z, str, jSONObject);
    }

    /**
     * Broadcasts the "data" object as text. getJSONObject throws JSONException when "data" is
     * missing or is not an object, and that exception propagates to the caller. A null argument
     * does nothing.
     */
    public static void notifyGiftChange(JSONObject jSONObject) throws JSONException {
        if (jSONObject != null) {
            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
            String jSONObject3 = jSONObject2 == null ? "{}" : jSONObject2.toString();
            Bundle bundle = new Bundle();
            bundle.putString("json_value", jSONObject3);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_gift_state_change", bundle));
        }
    }

    /**
     * Fills result jSONObject from the server response jSONObject3. A code starting with "200"
     * counts as success even if the gift info fails to parse. Any other code gives false with
     * "state.msg". An exception gives false with its message.
     */
    public static JSONObject handleGetGiftResult(JSONObject jSONObject, JSONObject jSONObject2, JSONObject jSONObject3) {
        boolean z = false;
        String nullCode = null;
        String str = "";
        try {
            JSONObject jSONObject5 = jSONObject2.getJSONObject("giftInfo");
            JSONObject jSONObject4;
            if (jSONObject3.has("data")) {
                jSONObject4 = jSONObject3.getJSONObject("data");
                jSONObject.put("data", jSONObject4);
            } else {
                jSONObject4 = null;
            }
            JSONObject jSONObject6 = jSONObject3.getJSONObject("state");
            if (jSONObject6 != null) {
                String string = jSONObject6.getString("code");
                jSONObject.put("code", string);
                if (string.startsWith("200")) {
                    MyGiftInfo parseGiftInfo = GiftInfoParser.parseGiftInfo(jSONObject5, false);
                    if (parseGiftInfo != null) {
                        // giftCode holds the whole serialized response data object, not a single
                        // field, and readGiftInfo later returns it as-is.
                        parseGiftInfo.giftCode = jSONObject4 != null ? jSONObject4.toString() : nullCode;
                        GiftManager.getInstance();
                        LoginManager.getInstance();
                        // The gift is stored locally only when not logged in; the stat is recorded
                        // either way.
                        if (!LoginManager.isLoggedIn()) {
                            GiftManager.saveGift(parseGiftInfo);
                        }
                        ShareHelper.statFromJson(jSONObject2, "getgiftsuccess", null, null, null);
                    }
                    z = true;
                } else {
                    str = jSONObject6.has("msg") ? jSONObject6.getString("msg") : "";
                }
            } else {
                z = true;
            }
        } catch (Exception e) {
            str = e.getMessage();
            Logger.error();
        }
        return genCallbackJson(z, str, jSONObject);
    }

    /**
     * Prepares a GiftGetCallback and sends the "get" request for the gift's sceneId. The request
     * includes the IMEI ("" when unavailable) and, from the optional "authInfo", the captcha and
     * captchaKey, which are null when "authInfo" is absent.
     */
    public static void getGift(WebView webView, JSONObject jSONObject) {
        Logger.debug("%s getGift webView: %d, jsonObject: %s", "JSBridge#", Integer.valueOf(webView.hashCode()), jSONObject);
        GiftGetCallback giftGetCallback = new GiftGetCallback((WebViewEx) webView);
        try {
            giftGetCallback.request = new JSONObject();
            giftGetCallback.giftInfo = jSONObject;
            if (jSONObject.has("callbackId")) {
                giftGetCallback.callbackId = jSONObject.getString("callbackId");
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject("giftInfo");
            JSONObject optJSONObject = jSONObject.optJSONObject("authInfo");
            giftGetCallback.request.put("sceneId", jSONObject2.getString("sceneId"));
            String string = jSONObject2.getString("sceneId");
            String optString;
            String optString2;
            if (optJSONObject != null) {
                optString = optJSONObject.optString("captchaKey");
                optString2 = optJSONObject.optString("captcha");
            } else {
                optString2 = null;
                optString = null;
            }
            String imei = AppUtils.getImei(BrivoViaClientApplication.getInstance().getApplicationContext());
            String imeiOrEmpty = imei == null ? "" : imei;
            RequestSender requestSender = RequestSender.getInstance();
            Request request = new Request(4101);
            request.setRequestPath("/api/op.ka.activity.get");
            request.put("sceneId", string);
            request.put("imei", imeiOrEmpty);
            request.put("captcha", optString2);
            request.put("captchaKey", optString);
            requestSender.sendRequest(request, giftGetCallback);
        } catch (JSONException e) {
            // A JSON error only marks the callback as failed; no request is sent and nothing here
            // invokes the callback.
            giftGetCallback.success = false;
            giftGetCallback.message = e.getMessage();
            Logger.error();
        }
    }

    /**
     * Fills a MyGiftInfo from the gift JSON and sets isTransfer to 1 and pickupType to 0. Any
     * failure returns null, which the caller treats as "store nothing".
     */
    private static MyGiftInfo parseRegisterGiftInfo(JSONObject jSONObject) {
        MyGiftInfo myGiftInfo;
        try {
            myGiftInfo = new MyGiftInfo();
            GiftInfoParser.fillGiftInfo(myGiftInfo, jSONObject);
            myGiftInfo.isTransfer = 1;
            myGiftInfo.pickupType = 0;
        } catch (Exception e) {
            Logger.error();
            myGiftInfo = null;
        }
        return myGiftInfo;
    }

    /**
     * Same flow as handleGetGiftResult, but the gift is built by parseRegisterGiftInfo. A "200"
     * code counts as success even if parsing returned null, and storage happens only when not
     * logged in.
     */
    public static JSONObject handleRegisterGiftResult(JSONObject jSONObject, JSONObject jSONObject2, JSONObject jSONObject3) {
        boolean z = false;
        String nullCode = null;
        String str = "";
        try {
            JSONObject jSONObject5 = jSONObject2.getJSONObject("giftInfo");
            JSONObject jSONObject4;
            if (jSONObject3.has("data")) {
                jSONObject4 = jSONObject3.getJSONObject("data");
                jSONObject.put("data", jSONObject4);
            } else {
                jSONObject4 = null;
            }
            JSONObject jSONObject6 = jSONObject3.getJSONObject("state");
            if (jSONObject6 != null) {
                String string = jSONObject6.getString("code");
                jSONObject.put("code", string);
                if (string.startsWith("200")) {
                    MyGiftInfo parseRegisterGiftInfo = parseRegisterGiftInfo(jSONObject5);
                    if (parseRegisterGiftInfo != null) {
                        parseRegisterGiftInfo.giftCode = jSONObject4 != null ? jSONObject4.toString() : nullCode;
                        GiftManager.getInstance();
                        LoginManager.getInstance();
                        if (!LoginManager.isLoggedIn()) {
                            GiftManager.saveGift(parseRegisterGiftInfo);
                        }
                        ShareHelper.statFromJson(jSONObject2, "getgiftsuccess", null, null, null);
                    }
                    z = true;
                } else {
                    str = jSONObject6.has("msg") ? jSONObject6.getString("msg") : "";
                }
            } else {
                z = true;
            }
        } catch (Exception e) {
            str = e.getMessage();
            Logger.error();
        }
        return genCallbackJson(z, str, jSONObject);
    }

    /**
     * Ignores its arguments and opens the account-check dialog page with no bundle.
     */
    public static void openAccountCheckDialog(WebView webView, JSONObject jSONObject) {
        FrameworkFacade.getInstance().getEnvironment().startFragment(AccountCheckDialogPage.class.getName(), null);
    }

    /**
     * Like parseRegisterGiftInfo, but sets only pickupType to 1 and leaves isTransfer as
     * fillGiftInfo set it. Returns null on failure.
     */
    private static MyGiftInfo parseDredgeGiftInfo(JSONObject jSONObject) {
        MyGiftInfo myGiftInfo;
        try {
            myGiftInfo = new MyGiftInfo();
            GiftInfoParser.fillGiftInfo(myGiftInfo, jSONObject);
            myGiftInfo.pickupType = 1;
        } catch (Exception e) {
            Logger.error();
            myGiftInfo = null;
        }
        return myGiftInfo;
    }

    /**
     * Fills result jSONObject from the server response jSONObject3. On a "200" code it adds an
     * empty "giftName" and replaces the stored gift. Unlike get and register, the gift is saved
     * whatever the login state.
     */
    public static JSONObject handledredgeGiftResult(JSONObject jSONObject, JSONObject jSONObject2, JSONObject jSONObject3) {
        String nullCode = null;
        boolean z;
        String str;
        try {
            z = true;
            str = "";
            JSONObject jSONObject5 = jSONObject2.getJSONObject("giftInfo");
            JSONObject jSONObject4;
            if (jSONObject3.has("data")) {
                jSONObject4 = jSONObject3.getJSONObject("data");
                jSONObject.put("data", jSONObject4);
            } else {
                jSONObject4 = null;
            }
            JSONObject jSONObject6 = jSONObject3.getJSONObject("state");
            String string = jSONObject6.getString("code");
            jSONObject.put("code", string);
            if (string.startsWith("200")) {
                jSONObject.put("giftName", "");
                MyGiftInfo parseDredgeGiftInfo = parseDredgeGiftInfo(jSONObject5);
                if (parseDredgeGiftInfo != null) {
                    parseDredgeGiftInfo.giftCode = jSONObject4 != null ? jSONObject4.toString() : nullCode;
                    GiftManager.getInstance();
                    // Deleting by giftId before saving leaves one stored copy per gift instead of
                    // adding a duplicate.
                    GiftManager.deleteGift(parseDredgeGiftInfo.giftId);
                    GiftManager.saveGift(parseDredgeGiftInfo);
                    ShareHelper.statFromJson(jSONObject2, "btn_diggift", null, null, null);
                }
            } else {
                str = jSONObject6.has("msg") ? jSONObject6.getString("msg") : "";
                z = false;
            }
        } catch (Exception e) {
            str = e.getMessage();
            z = false;
            Logger.error();
        }
        return genCallbackJson(z, str, jSONObject);
    }

    /**
     * Returns the stored gift code for the page. A non-zero "storeId" selects the row by _id;
     * otherwise "sceneId" selects by gift_id, e.g. {"sceneId":5} queries gift_id "5" with the
     * order "expired DESC, _id DESC". It returns "" for a null argument, no match, a null code, or
     * an error.
     */
    public static String readGiftInfo(WebView webView, JSONObject jSONObject) {
        try {
            Logger.debug("%s call readGiftInfo", "JSBridge#");
            if (jSONObject != null) {
                long sceneId = ToastUtil3.getLong(jSONObject, "sceneId");
                int i = jSONObject.has("storeId") ? jSONObject.getInt("storeId") : 0;
                MyGiftDao myGiftDao = InstanceFactory.getInstance(MyGiftDao.class);
                MyGiftInfo findGift;
                if (i != 0) {
                    findGift = myGiftDao.findGift("_id=?", new String[]{String.valueOf(i)}, null);
                } else {
                    findGift = myGiftDao.findGift("gift_id=?", new String[]{String.valueOf(sceneId)}, "expired DESC, _id DESC");
                }
                if (findGift == null || findGift.giftCode == null) {
                    return "";
                }
                return findGift.giftCode;
            }
        } catch (Exception e) {
            Logger.error();
        }
        return "";
    }

    /**
     * Opens a URL or native page for the web page. It merges the URL's query into "params", may
     * close the current page first, and gives http URLs to UrlRouter. Otherwise it dispatches on
     * the target from AppUtils.getTarget: "self", "blank", "system", "forum_timeline",
     * "account_switch", "video", or any other target via openPageWithReferer.
     */
    public static void openWindow(WebView webView, JSONObject jSONObject) {
        Logger.debug("%s openWindow jsonObject: %s", "JSBridge#", jSONObject);
        try {
            // A missing "url" stays null, and lookupUrlWithParams then returns null as the URL
            // too.
            String optString = jSONObject.has("url") ? jSONObject.optString("url") : null;
            String optString2 = jSONObject.optString("default_url");
            JSONObject urlParams = AppUtils.parseUrlParams(optString, false);
            // A missing "params" becomes an empty object. This object is changed in place by
            // lookupUrlWithParams, so the params forwarded later also carry the URL's own query
            // values.
            JSONObject jSONObject4 = jSONObject.has("params") ? jSONObject.optJSONObject("params") : new JSONObject();
            JSONObject jSONObject5 = jSONObject.has("options") ? jSONObject.optJSONObject("options") : null;
            // The page's original URL is sent as the Referer: as a header map for "self", or as
            // the jSONObject2 headers object for the default page opener. An empty URL sends no
            // Referer.
            String originalUrl = webView != null ? webView.getOriginalUrl() : "";
            JSONObject jSONObject2;
            if (!TextUtils.isEmpty(originalUrl)) {
                jSONObject2 = new JSONObject();
                jSONObject2.put("Referer", originalUrl);
            } else {
                jSONObject2 = null;
            }
            // With options.replace true, the current page is closed through its owner's
            // onBackPressed before the new one opens, so the new page takes its place.
            boolean replace = jSONObject5 != null && jSONObject5.has("replace") && jSONObject5.getBoolean("replace");
            if (replace && (webView instanceof WebViewEx)) {
                BaseFragmentWrapper baseFragmentWrapper = (BaseFragmentWrapper) ((WebViewEx) webView).getOwnerFragment();
                if (baseFragmentWrapper != null) {
                    baseFragmentWrapper.onBackPressed();
                }
            }
            String target = AppUtils.getTarget(optString, urlParams, jSONObject);
            Logger.debug("%s openWindow target: %s", "JSBridge#", target);
            String lookupUrlWithParams = lookupUrlWithParams(optString, urlParams, jSONObject4);
            Logger.debug("%s openWindow url: %s", "JSBridge#", lookupUrlWithParams);
            // Only URLs starting with "http", which includes https, are offered to UrlRouter, and
            // only when WebViewEx allows it. When the router takes the URL, no other branch runs.
            boolean redirected = lookupUrlWithParams != null && lookupUrlWithParams.startsWith("http")
                    && WebViewEx.shouldHandleUrlDirection(webView) && UrlRouter.handleUrl(lookupUrlWithParams, webView.getUrl());
            if (!redirected) {
                // "self" reloads this same view with the new URL.
                if ("self".equals(target)) {
                    Map<String, String> hashMap = new HashMap<>();
                    if (!TextUtils.isEmpty(originalUrl)) {
                        hashMap.put("Referer", originalUrl);
                    }
                    webView.loadUrl(lookupUrlWithParams, hashMap);
                } else {
                    Context context = webView.getContext();
                    // While the home screen still shows the remote splash, every target other than
                    // "self" is routed through MainActivity. Before app init finishes, only a
                    // toast appears and nothing opens. After init, the splash-removal notification
                    // is sent and MainActivity starts with NEW_TASK|CLEAR_TOP and extras naming
                    // the page type, URL and params.
                    if ((context instanceof HomeActivity) && (((HomeActivity) context).getCurrentFragment() instanceof RemoteSplashFragment)) {
                        if (!AppInitState.getInstance().isInitialized()) {
                            ToastUtil3.showToast("初始化未完成，请稍后再试");
                        } else {
                            Notification notification = Notification.obtain("base_biz_splash_remove_enter_mainactivity");
                            FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setAction("android.intent.action.MAIN");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("request", "request_jump_to_fragment");
                            intent.putExtra("page_type", target);
                            intent.putExtra("destUrl", lookupUrlWithParams);
                            if (jSONObject4 != null) {
                                intent.putExtra("params", jSONObject4.toString());
                            }
                            context.startActivity(intent);
                        }
                    } else if ("blank".equals(target)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", lookupUrlWithParams);
                        bundle.putString("options", jSONObject5 != null ? jSONObject5.toString() : "{}");
                        if (jSONObject.has("callbackId")) {
                            bundle.putString("callbackId", jSONObject.getString("callbackId"));
                        }
                        BaseWebPageFragment baseWebPageFragment = (BaseWebPageFragment) ((WebViewEx) webView).getOwnerFragment();
                        if (baseWebPageFragment != null) {
                            baseWebPageFragment.startFragmentForResult(WebDialogPage.class, bundle, new TabsCallbackResultListener(baseWebPageFragment));
                        }
                    } else if ("system".equals(target)) {
                        AppUtils.openSystemBrowser(lookupUrlWithParams);
                    } else if ("forum_timeline".equals(target)) {
                        AppUtils.openPage("forum_msg_list", jSONObject4, lookupUrlWithParams);
                    } else if ("account_switch".equals(target)) {
                        AppUtils.switchAccount(webView.getContext(), jSONObject4);
                    } else if ("video".equals(target)) {
                        AppInfoHelper.playVideo(lookupUrlWithParams);
                    } else {
                        // Any unrecognised target is treated as a page type, opened with the
                        // params, the "default_url" fallback and the Referer headers.
                        AppUtils.openPageWithReferer(target, jSONObject4, lookupUrlWithParams, optString2, jSONObject2);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.error();
        }
    }

    /**
     * Converts "shareInfo" into openWindow arguments. The URL is "shareUrl", and the params are
     * "default_url" from "defaultRomoteUrl" and "share_type" from "shareType". Nothing happens
     * when "shareInfo" or "shareUrl" is missing or empty.
     */
    public static void shareOpenPage(WebView webView, JSONObject jSONObject) {
        JSONObject shareInfo = ToastUtil3.getJSONObject(jSONObject, "shareInfo");
        if (shareInfo != null) {
            String shareUrl = shareInfo.optString("shareUrl");
            if (!TextUtils.isEmpty(shareUrl)) {
                JSONObject jSONObject2 = new JSONObject();
                JSONObject jSONObject3 = new JSONObject();
                ToastUtil3.putValue(jSONObject3, "default_url", (Object) shareInfo.optString("defaultRomoteUrl"));
                ToastUtil3.putValue(jSONObject3, "share_type", (Object) shareInfo.optString("shareType"));
                ToastUtil3.putValue(jSONObject2, "params", (Object) jSONObject3);
                ToastUtil3.putValue(jSONObject2, "url", (Object) shareUrl);
                // For http(s) share URLs the target is resolved with "browser" as the default.
                // Other URLs get no explicit target, so openWindow derives one itself.
                if (shareUrl.startsWith("http")) {
                    ToastUtil3.putValue(jSONObject2, "target", (Object) AppUtils.getTargetOrDefault(shareUrl, null, null, "browser"));
                }
                openWindow(webView, jSONObject2);
            }
        }
    }

    /**
     * Builds the final URL. The parsed query values in jSONObject are copied into jSONObject2,
     * overwriting same-named explicit params. The original query is then dropped and rebuilt from
     * the merged params by AppUtils.buildQuery. The result goes through UrlRewriter. A null URL is
     * returned as null.
     */
    public static String lookupUrlWithParams(String str, JSONObject jSONObject, JSONObject jSONObject2) {
        if (str != null) {
            UrlRewriter urlRewriter = UrlRewriter.getInstance();
            if (jSONObject != null) {
                try {
                    JSONArray names = jSONObject.names();
                    if (names != null) {
                        int length = names.length();
                        for (int i = 0; i < length; i++) {
                            String string = names.getString(i);
                            // getString turns non-string values into text, so numeric query values
                            // become strings in the merged params.
                            jSONObject2.put(string, jSONObject.getString(string));
                        }
                    }
                } catch (JSONException e) {
                    Logger.error();
                }
            }
            // A leading "/" means a path under the app's local root, so the root is prefixed.
            if (str.startsWith("/")) {
                str = AppInfoHelper.getLocalRoot(BrivoViaClientApplication.getInstance()) + str;
            }
            // Everything from the first "?" is removed, because those values were already merged
            // and buildQuery re-adds them.
            int indexOf = str.indexOf("?");
            if (indexOf != -1) {
                str = str.substring(0, indexOf);
            }
            String str2 = str + AppUtils.buildQuery(jSONObject2);
            if (str2.startsWith("/")) {
                str2 = "file://" + str2;
            }
            return urlRewriter.rewrite(str2);
        }
        return str;
    }

    /**
     * Saves the argument JSON as "callbackParam" in the owner page's arguments, then presses back
     * on the hosting activity. The view's context must be an Activity, and the owner must be a
     * BaseWebPageFragment when the view is a WebViewEx.
     */
    public static void closeWindow(WebView webView, JSONObject jSONObject) {
        if (webView instanceof WebViewEx) {
            Bundle bundleArguments = ((BaseWebPageFragment) ((WebViewEx) webView).getOwnerFragment()).getBundleArguments();
            if (bundleArguments != null) {
                bundleArguments.putString("callbackParam", jSONObject.toString());
            }
        }
        ((Activity) webView.getContext()).onBackPressed();
    }

    /**
     * Finishes the hosting Activity directly; unlike closeWindow, no back handling runs and no
     * "callbackParam" is stored.
     */
    public static void finishWindow(WebView webView) {
        ((Activity) webView.getContext()).finish();
    }

    /**
     * Opens the SMS composer addressed to "num" with body "message"; absent keys become "".
     * Failures such as a missing SMS app are logged.
     */
    public static void callMessageFunction(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                String optString = jSONObject.optString("num");
                String optString2 = jSONObject.optString("message");
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + optString));
                intent.putExtra("sms_body", optString2);
                webView.getContext().startActivity(intent);
            } catch (Exception e) {
                Logger.warn("%s could not get data from webview :%s , %s", "JSBridge#", jSONObject, e);
            }
        }
    }

    /**
     * Copies the trimmed "value" to the clipboard. API 11 and later use ClipData plain text with
     * no label; older versions use the legacy text clipboard. A missing "value" changes nothing.
     */
    @SuppressLint({"NewApi"})
    public static void setClipboard(WebView webView, JSONObject jSONObject) {
        String str;
        try {
            if (jSONObject.has("value")) {
                str = jSONObject.getString("value");
            } else {
                str = null;
            }
            if (str != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ((ClipboardManager) webView.getContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, str.trim()));
                    return;
                }
                ((android.text.ClipboardManager) webView.getContext().getSystemService("clipboard")).setText(str.trim());
            }
        } catch (JSONException e) {
            Logger.warn("%s could not get data from webview :%s , %s", "JSBridge#", jSONObject, e);
        }
    }

    /**
     * On API 11 and later it returns the first clip item coerced to text, or "" when the clipboard
     * is empty; this path does not trim. Older versions return the legacy clipboard text trimmed.
     */
    @SuppressLint({"NewApi"})
    public static String getClipboard(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboardManager = (ClipboardManager) webView.getContext().getSystemService("clipboard");
            if (clipboardManager.hasPrimaryClip()) {
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                ClipData.Item itemAt = primaryClip.getItemAt(0);
                if (primaryClip.getDescription().hasMimeType("text/plain")) {
                    CharSequence text = itemAt.getText();
                    if (text != null) {
                        text.toString();
                    }
                }
                return itemAt.coerceToText(webView.getContext()).toString();
            }
            return "";
        }
        return ((android.text.ClipboardManager) webView.getContext().getSystemService("clipboard")).getText().toString().trim();
    }

    /**
     * Asks the social module to follow "targetUcid" (0 when absent). FollowUserResultListener gets
     * the arguments, the view and the callbackId, which is "" when absent.
     */
    public static void followUser(WebView webView, JSONObject jSONObject) {
        String optString = jSONObject.optString("callbackId");
        Bundle bundle = new Bundle();
        bundle.putLong("targetUcid", jSONObject.optLong("targetUcid"));
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_user_add", bundle, new FollowUserResultListener(jSONObject, webView, optString));
    }

    /**
     * Background task that follows the game for the page.
     */
    public static void followApp(WebView webView, JSONObject jSONObject) {
        TaskRunner.runInBackground(new FollowAppTask(jSONObject, webView));
    }

    /**
     * Background task that unfollows the game for the page.
     */
    public static void unfollowApp(WebView webView, JSONObject jSONObject) {
        TaskRunner.runInBackground(new UnfollowAppTask(jSONObject, webView));
    }

    /**
     * Returns "true" when followed and "" otherwise, never "false", so pages should test
     * truthiness. A null argument also gives "".
     */
    public static String isFollowApp(WebView webView, JSONObject jSONObject) {
        return jSONObject != null ? FollowManager.getInstance().isFollowed(Game.getGameId(jSONObject)) ? "true" : "" : "";
    }

    /**
     * Alias that sends a generic data request through DataApi.
     */
    public static void sendRequest(WebView webView, JSONObject jSONObject) {
        DataApi(webView, jSONObject);
    }

    /**
     * Writes the cache entry on a background thread; null arguments are ignored.
     */
    public static void setCache(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            TaskRunner.runInBackground(new SetCacheTask(jSONObject));
        }
    }

    /**
     * Reads the cache entry named by "key" synchronously. "clearCache": true removes it after
     * reading, making the read one-shot. Returns "" when there is no argument or no key.
     */
    public static String getCache(WebView webView, JSONObject jSONObject) {
        String str = "";
        if (jSONObject != null) {
            CacheManager cacheManager = CacheManager.getInstance();
            try {
                String string = jSONObject.has("key") ? jSONObject.getString("key") : null;
                if (string != null) {
                    str = cacheManager.get(string);
                    if (jSONObject.has("clearCache") && jSONObject.getBoolean("clearCache")) {
                        cacheManager.remove(string);
                    }
                }
            } catch (Exception e) {
                Logger.error();
            }
        }
        return str;
    }

    /**
     * Stores "value" in the "open_game_detail_page_from_which_page" preference; without "value"
     * nothing changes. The argument must not be null.
     */
    public static void setPageActionStat(WebView webView, JSONObject jSONObject) {
        if (jSONObject.has("value")) {
            try {
                Logger.debug("%s setPageActionStat: %s", "JSBridge#", jSONObject.getString("value"));
                SettingsManager.getInstance().getPreferences().putString("open_game_detail_page_from_which_page", jSONObject.getString("value"));
            } catch (JSONException e) {
                Logger.error();
            }
        }
    }

    /**
     * Adds "versionName" to the payload. A JSONObject payload gets it added in place, so the
     * caller's object changes too. Any other payload, including null, strings and arrays, is
     * replaced by a new object holding only versionName.
     */
    public static JSONObject genCallbackJsonForSocketService(boolean z, String str, Object obj) {
        JSONObject jSONObject = new JSONObject();
        try {
            String versionName = AppUtils.getVersionName(BrivoViaClientApplication.getInstance());
            if (obj != null && obj instanceof JSONObject) {
                ((JSONObject) obj).put("versionName", versionName);
            } else {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("versionName", versionName);
                obj = jSONObject2;
            }
            jSONObject = genCallbackJson(z, str, obj);
        } catch (JSONException e) {
            Logger.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Wraps a reply as {"data": obj, "result": z, "msg": str}. Example: (true, "", {"path":"p"})
     * gives {"data":{"path":"p"},"result":true,"msg":""}. With org.json, a null obj or str removes
     * that key rather than storing null.
     */
    public static JSONObject genCallbackJson(boolean z, String str, Object obj) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("data", obj);
            jSONObject.put("result", z);
            jSONObject.put("msg", str);
        } catch (JSONException e) {
            Logger.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * A null callback id means no reply was requested, so nothing is sent or logged.
     */
    public static void callbackJS(WebViewEx webViewEx, String str, boolean z, String str2, Object obj) {
        if (str != null) {
            JSONObject genCallbackJson = genCallbackJson(z, str2, obj);
            Logger.debug("%s callbackJS callbackId %s %s ", "JSBridge#", str, genCallbackJson);
            JsBridge.callback(webViewEx, str, genCallbackJson);
        }
    }

    /**
     * Convenience overload that reads "callbackId" from the page's JSON.
     */
    public static void callbackJS(WebViewEx webViewEx, JSONObject jSONObject, boolean z, String str, Object obj) {
        callbackJS(webViewEx, ToastUtil3.getString(jSONObject, "callbackId"), z, str, obj);
    }

    /**
     * Returns -1 for a null argument, otherwise the game type Game reads from the JSON.
     */
    public static int getPlayType(JSONObject jSONObject) {
        if (jSONObject != null) {
            return Game.getGameType(jSONObject);
        }
        return -1;
    }

    /**
     * Registers an event "type" on the view, with "params" as any JSON value, or null. A missing
     * or empty type is ignored, and JSON errors are swallowed silently.
     */
    public static void registerEvent(WebView webView, JSONObject jSONObject) {
        String str;
        Object obj = null;
        if (jSONObject != null && (webView instanceof WebViewEx)) {
            try {
                if (jSONObject.has("type")) {
                    str = jSONObject.getString("type");
                } else {
                    str = null;
                }
                if (jSONObject.has("params")) {
                    obj = jSONObject.get("params");
                }
                if (str != null && str.length() > 0) {
                    ((WebViewEx) webView).registerEvent(str, obj);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Removes the named event from the view; a missing "type" is ignored silently.
     */
    public static void unregisterEvent(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null && (webView instanceof WebViewEx)) {
            try {
                ((WebViewEx) webView).unregisterEvent(jSONObject.getString("type"));
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Always broadcasts "base_biz_webview_event_triggered" with the type and, when present, the
     * data. "guild_quit" and "guild_join" also send guild notifications. A quit sends
     * "guild_state_quit" first, then "guild_state_change" with state 0; a join sends only the
     * change, with state 1.
     */
    public static void triggerEvent(WebView webView, JSONObject jSONObject) {
        String type = ToastUtil3.getString(jSONObject, "type");
        String data = ToastUtil3.getString(jSONObject, "data");
        Bundle bundle = new Bundle();
        bundle.putString("event_type", type);
        if (data != null) {
            bundle.putString("event_data", data.toString());
        }
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_webview_event_triggered", bundle));
        if (!TextUtils.isEmpty(type) && ("guild_quit".equals(type) || "guild_join".equals(type))) {
            if ("guild_quit".equals(type)) {
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_state_quit"));
            }
            Bundle bundle2 = new Bundle();
            bundle2.putInt("state", "guild_quit".equals(type) ? 0 : 1);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_state_change", bundle2));
        }
    }

    /**
     * Downloads an image through the image loader and replies with its path. "callbackId" is read
     * before "url", so a page that omits "callbackId" never gets the URL parsed and receives no
     * download or reply.
     */
    public static void downloadImage(WebView webView, JSONObject jSONObject) {
        Uri uri = null;
        String url = null;
        String callbackId = null;
        try {
            callbackId = jSONObject.getString("callbackId");
            url = jSONObject.getString("url");
            uri = Uri.parse(url);
            Logger.debug("%s downloadImage url: %s", "JSBridge#", url);
        } catch (Exception e) {
            Logger.error();
        }
        if (webView instanceof WebViewEx) {
            String scheme = uri == null ? "" : uri.getScheme();
            // Only http and https schemes, in any letter case, are downloaded. Any other URL gets
            // a failure reply "url error:" followed by the URL, with empty data.
            if (uri != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                ImageLoaderFacade.getInstance().loadImage(url, new ImageDownloadCallback(callbackId, url, (WebViewEx) webView));
            } else if (callbackId != null) {
                JSONObject genCallbackJson = genCallbackJson(false, "url error:" + url, "");
                JsBridge.callback((WebViewEx) webView, callbackId, genCallbackJson);
            }
        }
    }

    /**
     * Runs an update check with the dialog flag false.
     */
    public static void checkClientUpdate(WebView webView) {
        new ClientUpdateChecker(webView.getContext()).check(false);
    }

    /**
     * "showDialog" defaults to false. Unlike the one-argument overload, a null argument runs no
     * check at all.
     */
    public static void checkClientUpdate(WebView webView, JSONObject jSONObject) {
        boolean z = false;
        if (jSONObject != null) {
            boolean showDialog = jSONObject != null && jSONObject.has("showDialog") ? jSONObject.optBoolean("showDialog", false) : z;
            new ClientUpdateChecker(webView.getContext()).check(showDialog);
        }
    }

    /**
     * Starts a gift search with "url" and "data"; both are required, and a missing one is logged.
     * The result is kept by GiftSearchHelper and read later through getSearchResult.
     */
    public static void searchGift(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                GiftSearchHelper.search(jSONObject.getString("url"), jSONObject.getString("data"));
            } catch (JSONException e) {
                Logger.error();
            }
        }
    }

    /**
     * Returns the most recent result GiftSearchHelper holds from searchGift.
     */
    public static String getSearchResult(WebView webView) {
        return GiftSearchHelper.getResult();
    }

    /**
     * Builds a LoginRequest from "loginInfo" and "statInfo", then starts login with a
     * BridgeCallbackSender that replies to callbackId ("" when absent). If either object is
     * missing, the exception stops field copying part-way, but login still starts with whatever
     * was filled.
     */
    public static void login(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            String optString = jSONObject.optString("callbackId");
            LoginRequest loginRequest = new LoginRequest(2);
            try {
                JSONObject optJSONObject = jSONObject.optJSONObject("loginInfo");
                JSONObject optJSONObject2 = jSONObject.optJSONObject("statInfo");
                loginRequest.tag = optJSONObject.optString("tag");
                loginRequest.type = optJSONObject.optString("type");
                loginRequest.title = optJSONObject.optString("title");
                loginRequest.content = optJSONObject.optString("content");
                loginRequest.accountType = optJSONObject.optString("accountType");
                loginRequest.account = optJSONObject.optString("account");
                StatInfo statInfo = new StatInfo();
                statInfo.a1 = optJSONObject2.optString("a1");
                loginRequest.statInfo = statInfo;
            } catch (Exception e) {
                Logger.error();
            }
            LoginManager.getInstance().login(new BridgeCallbackSender(webView, optString, loginRequest));
        }
    }

    /**
     * Returns {"data":{...}}, with sid, ucid, nickName and serviceTicket when logged in and an
     * empty "data" object otherwise. It does not use the result/msg envelope.
     */
    public static String getAccountInfo(WebView webView) {
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();
        try {
            LoginManager.getInstance();
            if (LoginManager.isLoggedIn()) {
                LoginManager.getInstance();
                jSONObject2.put("sid", LoginManager.getSid());
                LoginManager.getInstance();
                jSONObject2.put("ucid", LoginManager.getUcid());
                LoginManager.getInstance();
                jSONObject2.put("nickName", LoginManager.getNickname());
                LoginManager.getInstance();
                jSONObject2.put("serviceTicket", LoginManager.getAccountToken());
            }
            jSONObject.put("data", jSONObject2);
        } catch (JSONException e) {
            Logger.error();
        }
        Logger.debug("%s getAccountInfo called", "JSBridge#");
        return jSONObject.toString();
    }

    /**
     * Builds comment parameters only when "gameInfo" is present; "gameId" defaults to "-1" and
     * "gameVersion" to "". The stat fields are optional, and when present the action is tracked
     * before the comment UI opens. type is set to CommentType.REPLY minus one.
     */
    public static void popCommentDialog(WebView webView, JSONObject jSONObject) {
        CommentParameter commentParameter = null;
        if (jSONObject != null) {
            if (jSONObject != null) {
                CommentParameter commentParameter2 = new CommentParameter();
                JSONObject optJSONObject = jSONObject.optJSONObject("gameInfo");
                if (optJSONObject != null) {
                    commentParameter2.gameId = optJSONObject.optString("gameId", "-1");
                    commentParameter2.gameVersion = optJSONObject.optString("gameVersion", "");
                    JSONObject optJSONObject2 = jSONObject.optJSONObject("statInfo");
                    if (optJSONObject2 != null) {
                        commentParameter2.statInfo = new StatInfo();
                        commentParameter2.statInfo.action = optJSONObject2.optString("action", "");
                        commentParameter2.statInfo.a1 = optJSONObject2.optString("a1", "");
                        commentParameter2.statInfo.a2 = optJSONObject2.optString("a2", "");
                        commentParameter2.statInfo.a3 = optJSONObject2.optString("a3", "");
                    }
                    commentParameter = commentParameter2;
                }
            }
            if (commentParameter != null) {
                commentParameter.type = CommentParameter.CommentType.REPLY - 1;
                if (commentParameter.statInfo != null) {
                    StatisticsTracker.getInstance().track(commentParameter.statInfo.action, commentParameter.statInfo.a1, commentParameter.gameId, "");
                }
                CommentLauncher.launch(webView, commentParameter);
            }
        }
    }

    /**
     * Unlike popCommentDialog, the parameters always exist for a non-null argument. They are read
     * from the top level: "commentId" becomes rootId, and "nickName" and "gameId" (default "-1")
     * are copied. type gets the same value as in popCommentDialog.
     */
    public static void popCommentReplyDialog(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            CommentParameter commentParameter;
            if (jSONObject == null) {
                commentParameter = null;
            } else {
                commentParameter = new CommentParameter();
                commentParameter.gameId = jSONObject.optString("gameId", "-1");
                commentParameter.rootId = jSONObject.optString("commentId", "");
                commentParameter.nickName = jSONObject.optString("nickName", "");
                JSONObject optJSONObject = jSONObject.optJSONObject("statInfo");
                if (optJSONObject != null) {
                    commentParameter.statInfo = new StatInfo();
                    commentParameter.statInfo.action = optJSONObject.optString("action", "");
                    commentParameter.statInfo.a1 = optJSONObject.optString("a1", "");
                    commentParameter.statInfo.a2 = optJSONObject.optString("a2", "");
                    commentParameter.statInfo.a3 = optJSONObject.optString("a3", "");
                }
            }
            if (commentParameter != null) {
                commentParameter.type = CommentParameter.CommentType.REPLY - 1;
                if (commentParameter.statInfo != null) {
                    StatisticsTracker.getInstance().track(commentParameter.statInfo.action, commentParameter.statInfo.a1, commentParameter.gameId, "");
                }
                CommentLauncher.launch(webView, commentParameter);
            }
        }
    }

    /**
     * Shares immediately from the hosting Activity. When the stat info has an empty action, it
     * becomes "btn_share", and an extra friend-share stat action is set. A null parameter is still
     * passed to ShareUtils.share.
     */
    public static void share(WebView webView, JSONObject jSONObject) {
        ShareParameter parseShareParameter = parseShareParameter(jSONObject);
        if (parseShareParameter != null && parseShareParameter.getStatInfo() != null && TextUtils.isEmpty(parseShareParameter.getStatInfo().action)) {
            StatInfo statInfo = parseShareParameter.getStatInfo();
            statInfo.action = "btn_share";
            parseShareParameter.setStatInfo(statInfo);
            parseShareParameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`qt_fxtc``");
        }
        ShareUtils.share((Activity) webView.getContext(), parseShareParameter);
    }

    /**
     * Stores share settings on the owner page instead of sharing now, copying "shareUrl" into
     * "innerUrl". A disabled parameter clears the cached share listener and removes the cache from
     * ShareManager; otherwise the page itself becomes the share listener. The owner must be a
     * BaseFragmentWrapper.
     */
    public static void setShareInfo(WebView webView, JSONObject jSONObject) {
        ShareParameter parseShareParameter = parseShareParameter(jSONObject);
        if (parseShareParameter != null) {
            if (parseShareParameter.getStatInfo() != null && TextUtils.isEmpty(parseShareParameter.getStatInfo().action)) {
                StatInfo statInfo = parseShareParameter.getStatInfo();
                statInfo.action = "btn_share";
                parseShareParameter.setStatInfo(statInfo);
            }
            if (webView instanceof WebViewEx) {
                BaseFragmentWrapper baseFragmentWrapper = (BaseFragmentWrapper) ((WebViewEx) webView).getOwnerFragment();
                baseFragmentWrapper.getPageType();
                baseFragmentWrapper.shareParameter = parseShareParameter;
                baseFragmentWrapper.shareParameter.put("innerUrl", parseShareParameter.get("shareUrl"));
                if (baseFragmentWrapper.shareParameter.isDisabled()) {
                    baseFragmentWrapper.cache.shareListener = null;
                    ShareManager.getInstance().remove(baseFragmentWrapper.cache);
                } else {
                    baseFragmentWrapper.cache.shareListener = baseFragmentWrapper;
                }
            }
        }
    }

    public static void setH5TimeLine(WebView webView, JSONObject jSONObject) {
    }

    /**
     * Reads "shareInfo", or "shareText" when that is absent, and returns null when neither exists.
     * It copies nine string fields. "statInfo" may be an object or an array whose first element is
     * used. The "disabled" flag is read only when "statInfo" is present.
     */
    private static ShareParameter parseShareParameter(JSONObject jSONObject) {
        JSONObject shareInfo = ToastUtil3.getJSONObject(jSONObject, "shareInfo");
        if (shareInfo == null) {
            shareInfo = ToastUtil3.getJSONObject(jSONObject, "shareText");
        }
        ShareParameter shareParameter;
        if (shareInfo == null) {
            shareParameter = null;
        } else {
            String title = ToastUtil3.getString(shareInfo, "title");
            String content = ToastUtil3.getString(shareInfo, "content");
            String shareUrl = ToastUtil3.getString(shareInfo, "shareUrl");
            String imgUrl = ToastUtil3.getString(shareInfo, "imgUrl");
            String iconUrl = ToastUtil3.getString(shareInfo, "iconUrl");
            String adWord = ToastUtil3.getString(shareInfo, "adWord");
            String adUrl = ToastUtil3.getString(shareInfo, "adUrl");
            String platform = ToastUtil3.getString(shareInfo, "platform");
            String from = ToastUtil3.getString(shareInfo, "from");
            shareParameter = new ShareParameter();
            shareParameter.put("title", title);
            shareParameter.put("content", content);
            shareParameter.put("shareUrl", shareUrl);
            shareParameter.put("imgUrl", imgUrl);
            shareParameter.put("iconUrl", iconUrl);
            shareParameter.put("adWord", adWord);
            shareParameter.put("adUrl", adUrl);
            shareParameter.put("platform", platform);
            shareParameter.put("from", from);
            Object statValue = ToastUtil3.getValue(jSONObject, "statInfo");
            if (statValue != null) {
                JSONObject statJson;
                if (statValue instanceof JSONObject) {
                    statJson = (JSONObject) statValue;
                } else if (statValue instanceof JSONArray) {
                    statJson = ((JSONArray) statValue).optJSONObject(0);
                } else {
                    statJson = null;
                }
                if (statJson != null) {
                    StatInfo statInfo = new StatInfo();
                    statInfo.action = statJson.optString("action");
                    statInfo.a1 = statJson.optString("a1");
                    statInfo.a2 = statJson.optString("a2");
                    statInfo.a3 = statJson.optString("a3");
                    if (statInfo.action == null) {
                        statInfo.action = "";
                    }
                    if (statInfo.a1 == null) {
                        statInfo.a1 = "";
                    }
                    if (statInfo.a2 == null) {
                        statInfo.a2 = "";
                    }
                    if (statInfo.a3 == null) {
                        statInfo.a3 = "";
                    }
                    shareParameter.setStatInfo(statInfo);
                }
                shareParameter.setDisabled(ToastUtil3.getBoolean(jSONObject, "disabled"));
            }
        }
        return shareParameter;
    }

    /**
     * Broadcasts the whole argument JSON as text for favorite handling elsewhere.
     */
    public static void setFavoriteInfo(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            Bundle bundle = new Bundle();
            bundle.putString("json_value", jSONObject.toString());
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_webview_event_set_favorite_info", bundle));
        }
    }

    /**
     * Returns null without "favoriteInfo". Otherwise it builds the parameter from five string
     * fields and attaches stat info, read from an object or an array's first element, with absent
     * fields set to "".
     */
    public static FavoriteParameter getFavoriteParameter(JSONObject jSONObject) {
        JSONObject favoriteInfo = ToastUtil3.getJSONObject(jSONObject, "favoriteInfo");
        FavoriteParameter favoriteParameter;
        if (favoriteInfo == null) {
            favoriteParameter = null;
        } else {
            Object statValue = ToastUtil3.getValue(jSONObject, "statInfo");
            String title = ToastUtil3.getString(favoriteInfo, "title");
            String gameId = ToastUtil3.getString(favoriteInfo, "gameId");
            String gameName = ToastUtil3.getString(favoriteInfo, "gameName");
            String url = ToastUtil3.getString(favoriteInfo, "url");
            String logo = ToastUtil3.getString(favoriteInfo, "logo");
            favoriteParameter = new FavoriteParameter(title, gameId, gameName, url, logo);
            if (statValue != null) {
                JSONObject statJson;
                if (statValue instanceof JSONObject) {
                    statJson = (JSONObject) statValue;
                } else if (statValue instanceof JSONArray) {
                    statJson = ((JSONArray) statValue).optJSONObject(0);
                } else {
                    statJson = null;
                }
                if (statJson != null) {
                    StatInfo statInfo = new StatInfo();
                    statInfo.action = statJson.optString("action");
                    statInfo.a1 = statJson.optString("a1");
                    statInfo.a2 = statJson.optString("a2");
                    statInfo.a3 = statJson.optString("a3");
                    if (statInfo.action == null) {
                        statInfo.action = "";
                    }
                    if (statInfo.a1 == null) {
                        statInfo.a1 = "";
                    }
                    if (statInfo.a2 == null) {
                        statInfo.a2 = "";
                    }
                    if (statInfo.a3 == null) {
                        statInfo.a3 = "";
                    }
                    favoriteParameter.statInfo = statInfo;
                }
            }
        }
        return favoriteParameter;
    }

    /**
     * Hands "url" to the system download manager path and records "btn_downapk" with "a1" from
     * "statInfo".
     */
    public static void downloadBySystem(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            String url = ToastUtil3.getString(jSONObject, "url");
            SystemApkInstaller.downloadBySystem(BrivoViaClientApplication.getInstance(), url);
            String a1 = ToastUtil3.getString(ToastUtil3.getJSONObject(jSONObject, "statInfo"), "a1");
            StatisticsTracker.getInstance().track("btn_downapk", a1, null, null);
        }
    }

    /**
     * -1 is the "not set" marker and maps to the bridge_no_activity string; any other value is
     * returned as decimal text, e.g. 7 gives "7".
     */
    public static String getActivityId() {
        int activityId = SettingsManager.getInstance().getPreferences().getInt(PrefKeys.ACTIVITY_ID, -1);
        if (activityId == -1) {
            return BrivoViaClientApplication.getInstance().getResources().getString(R.string.bridge_no_activity);
        }
        return String.valueOf(activityId);
    }

    /**
     * Only type 1 acts. It parses "memberInfo", and if that succeeds it sends one "/combine"
     * request fetching base info and member info in parallel, with no response callback. Other
     * types, including a missing type (-1), do nothing.
     */
    public static void notifyPrivilegeChanged(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            boolean z = false;
            switch (ToastUtil3.getInt(jSONObject, "type", -1)) {
                case 1:
                    UserMemberInfo parseMemberJSON = UserCenterInfo.parseMemberJSON(ToastUtil3.getJSONObject(jSONObject, "memberInfo"));
                    if (parseMemberJSON != null) {
                        parseMemberJSON.status = 1;
                        z = true;
                    }
                    break;
                default:
                    break;
            }
            if (z) {
                ArrayList<CombineRequest> arrayList = new ArrayList<>();
                arrayList.add(CombineRequestFactory.create(CombineRequestFactory.CombineRequestType.BASEINFO, null, null));
                arrayList.add(CombineRequestFactory.create(CombineRequestFactory.CombineRequestType.COMBINE_MEMBER_INFO, null, null));
                CombineRequestInfo combineRequestInfo = new CombineRequestInfo();
                combineRequestInfo.combineRequestInfos = arrayList;
                combineRequestInfo.combineMode = "parallel";
                Request request = new Request(10012);
                request.setRequestPath("/combine");
                request.put("server_request_info", combineRequestInfo);
                RequestSender.getInstance().sendRequest(request, null);
            }
        }
    }

    /**
     * Shows the mobile-verify fragment on the owner's activity; WebViewResultCallback carries the
     * view and callbackId for the reply.
     */
    public static void verifyMobile(WebView webView, JSONObject jSONObject) {
        if (webView instanceof WebViewEx) {
            String callbackId = ToastUtil3.getString(jSONObject, "callbackId");
            MobileVerifyFragment.newInstance(new WebViewResultCallback(webView, callbackId), jSONObject).show(((WebViewEx) webView).getOwnerFragment().getActivity());
        }
    }

    /**
     * Starts the bind-phone auth flow; AuthCheckTask keeps the arguments, view and callbackId.
     */
    public static void bindMobile(WebView webView, JSONObject jSONObject) {
        String callbackId = ToastUtil3.getString(jSONObject, "callbackId");
        AuthLauncher.start(AuthRequest.Method.BIND_PHONE, new AuthCheckTask(jSONObject, webView, callbackId));
    }

    /**
     * isDestroyed exists only from API 17, so the check runs only there; older versions always
     * proceed. Type 1 shows the settle dialog, and type 2 the book-gift dialog with guildId and
     * gameId (-1 when absent). Both use the same tip text, and other types do nothing.
     */
    @TargetApi(17)
    public static void bookGiftForSettle(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null && (webView instanceof WebViewEx)) {
            Activity activity = ((WebViewEx) webView).getOwnerFragment().getActivity();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
                JSONObject optJSONObject = jSONObject.optJSONObject("giftInfo");
                int optInt = (optJSONObject == null ? new JSONObject() : optJSONObject).optInt("gameId", -1);
                int optInt2 = jSONObject.optInt("guildId");
                int optInt3 = jSONObject.optInt("type");
                String string = BrivoViaClientApplication.getInstance().getString(R.string.bridge_guild_gift_tip);
                switch (optInt3) {
                    case 1:
                        GuildAlerts.showSettleDialog(activity, string);
                        break;
                    case 2:
                        GuildAlerts.showBookGiftDialog(activity, optInt2, optInt, string, R.string.bridge_book_gift_button);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Needs an owner fragment attached to an activity. It reads the gift fields, with gameId
     * defaulting to -1 and the others to 0 or "", shows a loading dialog, then starts
     * CaptchaService.checkGift in mode 1. The dialog and all fields go to CaptchaRequestCallback,
     * which continues from there.
     */
    public static void applyGift(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null && (webView instanceof WebViewEx)) {
            Fragment ownerFragment = ((WebViewEx) webView).getOwnerFragment();
            if (ownerFragment != null && ownerFragment.getActivity() != null) {
                FragmentActivity activity = ownerFragment.getActivity();
                WebViewEx webViewEx = (WebViewEx) webView;
                JSONObject optJSONObject = jSONObject.optJSONObject("giftInfo");
                Logger.debug("BrivoViaClientJSBridge#applyGift#giftInfo:\t%s", optJSONObject);
                if (optJSONObject == null) {
                    optJSONObject = new JSONObject();
                }
                int optInt = optJSONObject.optInt("gameId", -1);
                String optString = optJSONObject.optString("sceneId");
                int optInt2 = optJSONObject.optInt("consumePrice");
                int optInt3 = optJSONObject.optInt("surplusAmount");
                String callbackId = ToastUtil3.getString(jSONObject, "callbackId");
                int optInt4 = optJSONObject.optInt("recycleDiscount");
                long optLong = optJSONObject.optLong("recycleTime");
                LoadingDialog createLoadingDialog = UiHelper.createLoadingDialog(activity, BrivoViaClientApplication.getInstance().getString(R.string.forum_please_wait));
                UiHelper.showDialogSafely(createLoadingDialog);
                CaptchaService.getInstance();
                CaptchaService.checkGift(optString, 1, new CaptchaRequestCallback(createLoadingDialog, activity, webViewEx, optString, optInt, optInt2, optInt3, callbackId, optLong, optInt4));
            }
        }
    }

    /**
     * Like applyGift, but only when the activity is a BaseActivityWrapper, and it checks in mode 2
     * with only the sceneId and callbackId. "giftInfo" must be present, because optJSONObject
     * returns null and the chained call would throw.
     */
    public static void checkBuyValid(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null && (webView instanceof WebViewEx)) {
            Fragment ownerFragment = ((WebViewEx) webView).getOwnerFragment();
            if (ownerFragment != null && ownerFragment.getActivity() != null) {
                FragmentActivity activity = ownerFragment.getActivity();
                if (activity instanceof BaseActivityWrapper) {
                    WebViewEx webViewEx = (WebViewEx) webView;
                    String optString = jSONObject.optJSONObject("giftInfo").optString("sceneId");
                    String callbackId = ToastUtil3.getString(jSONObject, "callbackId");
                    LoadingDialog createLoadingDialog = UiHelper.createLoadingDialog(activity, BrivoViaClientApplication.getInstance().getString(R.string.forum_please_wait));
                    UiHelper.showDialogSafely(createLoadingDialog);
                    CaptchaService.getInstance();
                    CaptchaService.checkGift(optString, 2, new CaptchaVerifyRequestCallback(createLoadingDialog, activity, webViewEx, optString, callbackId));
                }
            }
        }
    }

    /**
     * Returns recent forum visits as a JSON array of {fid, gameId, visitTime} in DAO order. An
     * exception part-way returns the entries built so far.
     */
    public static String getRecentVisitForums(WebView webView, JSONObject jSONObject) {
        List<RecentVisitForum> forums = InstanceFactory.getInstance(RecentVisitDao.class).queryRecentVisits();
        JSONArray jSONArray = new JSONArray();
        try {
            for (int i = 0; i < forums.size(); i++) {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("fid", forums.get(i).fid);
                jSONObject2.put("gameId", forums.get(i).gameId);
                jSONObject2.put("visitTime", forums.get(i).visitTime);
                jSONArray.put(jSONObject2);
            }
        } catch (Exception e) {
        }
        return jSONArray.toString();
    }

    /**
     * Sends "topicId" (0 when absent) as the first element of a two-element int array, the second
     * being 0, plus "url", asking for a new window.
     */
    public static void openPostDetaiPage(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            int[] iArr = {jSONObject.optInt("topicId"), 0};
            String optString = jSONObject.optString("url");
            Bundle bundle = new Bundle();
            bundle.putIntArray("open_thread_params", iArr);
            bundle.putString("forum_url", optString);
            bundle.putBoolean("new_window", true);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("forum_open_post_detail", bundle);
        }
    }

    /**
     * Applies the argument JSON to the owner page's extras; failures are logged.
     */
    public static void setLocalBundle(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null && (webView instanceof WebViewEx)) {
            BaseWebPageFragment baseWebPageFragment = (BaseWebPageFragment) ((WebViewEx) webView).getOwnerFragment();
            try {
                LocalBundleHelper.apply(jSONObject, baseWebPageFragment.getExtras());
            } catch (Exception e) {
                Logger.error();
            }
        }
    }

    /**
     * Rebuilds the owner page's menu from "menuList"; a missing or empty list leaves the current
     * menu untouched. Each entry is parsed, given defaults, and wired to a listener: the one kept
     * in the page's previous MenuConfig when set, else the MenuManager instance. CUSTOM entries
     * always use the instance.
     */
    public static void setMenu(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null && (webView instanceof WebViewEx)) {
            try {
                JSONArray menuList = jSONObject.has("menuList") ? jSONObject.getJSONArray("menuList") : null;
                String optString = jSONObject.optString("callbackId");
                if (menuList == null) {
                    return;
                }
                if (menuList.length() <= 0) {
                    return;
                }
                BaseWebPageFragment baseWebPageFragment = (BaseWebPageFragment) ((WebViewEx) webView).getOwnerFragment();
                MenuConfig cache = baseWebPageFragment.getCache();
                MenuManager instance = MenuManager.getInstance();
                WebViewEx webViewEx = (WebViewEx) webView;
                // Without a previous config, an empty one makes every listener lookup fall back to
                // MenuManager.
                if (cache == null) {
                    cache = new MenuConfig();
                }
                // The config is built from scratch, so flags and listeners for types not in this
                // list are dropped.
                MenuConfig menuConfig = new MenuConfig();
                ArrayList<MoreMenuItem> arrayList = new ArrayList<>();
                Map<MenuType, MoreMenuItem> existingItems = MenuManager.toTypeMap(baseWebPageFragment.getItems());
                for (int i = 0; i < menuList.length(); i++) {
                    try {
                        MoreMenuItem parse = MoreMenuItem.parse(menuList.getJSONObject(i), optString);
                        int order = parse.order;
                        int iconRes = parse.iconRes;
                        String title = parse.title;
                        // Reuse the page's existing item for built-in types, keeping the values sent by the page.
                        if (!parse.type.equals(MenuType.CUSTOM) && existingItems.containsKey(parse.type)) {
                            parse = existingItems.get(parse.type);
                        }
                        // -1 means "no order given" and falls back to the type's ordinal, e.g. an
                        // unordered FAVORITE entry gets MenuType.FAVORITE.ordinal(). An icon of 0
                        // likewise takes MenuManager's default icon for the type.
                        parse.order = order == -1 ? parse.type.ordinal() : order;
                        parse.iconRes = iconRes == 0 ? MenuManager.getIconRes(parse.type, false) : iconRes;
                        // An empty title keeps whatever title the reused item already had.
                        if (!TextUtils.isEmpty(title)) {
                            parse.title = title;
                        }
                        parse.webView = webViewEx;
                        switch (parse.type) {
                            case SHARE:
                                if (cache.shareListener != null) {
                                    menuConfig.shareListener = cache.shareListener;
                                    break;
                                }
                                menuConfig.shareListener = instance;
                                break;
                            case DOWNLOAD_MANAGER:
                                menuConfig.showDownloadManager = true;
                                break;
                            case FOLLOW:
                                if (cache.followListener != null) {
                                    menuConfig.followListener = cache.followListener;
                                    break;
                                }
                                menuConfig.followListener = instance;
                                break;
                            case FOLLOW_FEED:
                                if (cache.followFeedListener != null) {
                                    menuConfig.followFeedListener = cache.followFeedListener;
                                    break;
                                }
                                menuConfig.followFeedListener = instance;
                                break;
                            case FAVORITE:
                                if (cache.favoriteListener != null) {
                                    menuConfig.favoriteListener = cache.favoriteListener;
                                    break;
                                }
                                menuConfig.favoriteListener = instance;
                                break;
                            case FAVORITE_FEED:
                                if (cache.favoriteFeedListener != null) {
                                    menuConfig.favoriteFeedListener = cache.favoriteFeedListener;
                                    break;
                                }
                                menuConfig.favoriteFeedListener = instance;
                                break;
                            case GAME_UPGRATE:
                                menuConfig.showGameUpgrade = true;
                                break;
                            case FEEDBACK:
                                menuConfig.showFeedback = true;
                                break;
                            case OPEN_BY_BROWSER:
                                if (cache.openByBrowserListener != null) {
                                    menuConfig.openByBrowserListener = cache.openByBrowserListener;
                                    break;
                                }
                                menuConfig.openByBrowserListener = instance;
                                break;
                            case REFRESH:
                                if (cache.refreshListener != null) {
                                    menuConfig.refreshListener = cache.refreshListener;
                                    break;
                                }
                                menuConfig.refreshListener = instance;
                                break;
                            case SETTING:
                                menuConfig.showSetting = true;
                                break;
                            case DELETE_POSTS:
                                if (cache.deletePostsListener != null) {
                                    menuConfig.deletePostsListener = cache.deletePostsListener;
                                    break;
                                }
                                menuConfig.deletePostsListener = instance;
                                break;
                            case JUMP_PAGE:
                                if (cache.jumpPageListener != null) {
                                    menuConfig.jumpPageListener = cache.jumpPageListener;
                                    break;
                                }
                                menuConfig.jumpPageListener = instance;
                                break;
                            case JUMP_SORT:
                                if (cache.jumpSortListener != null) {
                                    menuConfig.jumpSortListener = cache.jumpSortListener;
                                    break;
                                }
                                menuConfig.jumpSortListener = instance;
                                break;
                            case MESSAGE:
                                if (cache.messageListener != null) {
                                    menuConfig.messageListener = cache.messageListener;
                                    break;
                                }
                                menuConfig.messageListener = instance;
                                break;
                            case REPORT:
                                if (cache.reportListener != null) {
                                    menuConfig.reportListener = cache.reportListener;
                                    break;
                                }
                                menuConfig.reportListener = instance;
                                break;
                            case DELETE_FRIEND:
                                if (cache.deleteFriendListener != null) {
                                    menuConfig.deleteFriendListener = cache.deleteFriendListener;
                                    break;
                                }
                                menuConfig.deleteFriendListener = instance;
                                break;
                            case CUSTOM:
                                menuConfig.customListener = instance;
                                break;
                            case EDIT_POSTS:
                                if (cache.editPostsListener != null) {
                                    menuConfig.editPostsListener = cache.editPostsListener;
                                    break;
                                }
                                menuConfig.editPostsListener = instance;
                                break;
                            case PIN:
                                if (cache.pinListener != null) {
                                    menuConfig.pinListener = cache.pinListener;
                                    break;
                                }
                                menuConfig.pinListener = instance;
                                break;
                            default:
                                break;
                        }
                        // GAME_UPGRATE items get their upgrade count refreshed and SETTING items
                        // their update status, before being added.
                        if (!parse.type.equals(MenuType.DOWNLOAD_MANAGER)) {
                            if (parse.type.equals(MenuType.GAME_UPGRATE)) {
                                MenuManager.refreshUpgradeCount(parse);
                            } else if (parse.type.equals(MenuType.SETTING)) {
                                MenuManager.refreshUpdateStatus(parse);
                            }
                        }
                        // Items keep the menuList order; this method sorts nothing by order.
                        arrayList.add(parse);
                    } catch (JSONException e) {
                        Logger.error();
                    }
                }
                // Cache, items and favorite params are replaced only after every entry is
                // processed, so the page never holds a half-built menu.
                baseWebPageFragment.cache = menuConfig;
                baseWebPageFragment.setItems(arrayList);
                baseWebPageFragment.setFavoriteParams(WebFavoriteParameterInfo.parse(menuList));
            } catch (Exception e2) {
                Logger.error();
            }
        }
    }

    /**
     * "visible" defaults to false. The argument must not be null and the view must be a WebViewEx,
     * because neither is checked.
     */
    public static void setScrollVisible(WebView webView, JSONObject jSONObject) {
        boolean optBoolean = jSONObject.optBoolean("visible", false);
        ((WebViewEx) webView).setVerticalScrollBarEnabled(optBoolean);
    }

    /**
     * Sets whether the view intercepts the back key and which callbackId ("" when absent) it
     * reports to.
     */
    public static void notifyInterceptKeyBack(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null && (webView instanceof WebViewEx)) {
            boolean optBoolean = jSONObject.optBoolean("isIntercept", false);
            String optString = jSONObject.optString("callbackId");
            ((WebViewEx) webView).setIsInterceptBackKey(optBoolean);
            ((WebViewEx) webView).setInterceptCallbackId(optString);
        }
    }

    /**
     * Opens a chat from "msgInfo". "targetId" text becomes a long, e.g. "123" gives 123 and "abc"
     * gives 0. "contentType" defaults to 1, and the refer is fixed to "gh_all".
     */
    public static void chat(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            JSONObject optJSONObject = jSONObject.optJSONObject("msgInfo");
            if (optJSONObject != null) {
                int optInt = optJSONObject.optInt("type");
                String optString = optJSONObject.optString("targetId");
                long j = 0L;
                try {
                    j = Long.parseLong(optString);
                } catch (NumberFormatException e) {
                }
                int optInt2 = optJSONObject.optInt("contentType", 1);
                String optString2 = optJSONObject.optString("content");
                Bundle bundle = new Bundle();
                bundle.putInt("biz_type", optInt);
                bundle.putLong("target_id", j);
                bundle.putInt("content_type", optInt2);
                bundle.putString("content", optString2);
                bundle.putString("refer", "gh_all");
                FrameworkFacade.getInstance().getEnvironment().sendMessage("im_chat_enter_chat", bundle);
            }
        }
    }

    /**
     * Needs a non-empty "captchaKey". "server" defaults to "client_server"; only "guild_server"
     * selects the guild captcha, and any other value selects the client one.
     */
    public static void showCaptchaDialog(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null && (webView instanceof WebViewEx)) {
            CaptchaDialog captchaDialog = new CaptchaDialog(webView.getContext());
            String optString = jSONObject.optString("captchaKey");
            if (!TextUtils.isEmpty(optString)) {
                String optString2 = jSONObject.optString("title");
                String callbackId = ToastUtil3.getString(jSONObject, "callbackId");
                String optString3 = jSONObject.optString("server", "client_server");
                CaptchaCallback captchaCallback = new CaptchaCallback(webView, callbackId);
                if ("guild_server".equals(optString3)) {
                    captchaDialog.showGuildCaptcha(optString, optString2, captchaCallback);
                } else {
                    captchaDialog.showClientCaptcha(optString, optString2, captchaCallback);
                }
                captchaDialog.show();
            }
        }
    }

    /**
     * Opens the local album for result with "maxSize", default 1. ChooseImageResultListener
     * receives the view and arguments for the reply.
     */
    public static void chooseImage(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null && (webView instanceof WebViewEx)) {
            int optInt = jSONObject.optInt("maxSize", 1);
            Bundle bundle = new Bundle();
            bundle.putInt(LocalAlbumFragment.KEY_MAX_SIZE, optInt);
            FrameworkFacade.getInstance().getEnvironment().startFragmentForResult(LocalAlbumFragment.class.getName(), bundle, new ChooseImageResultListener(webView, jSONObject), false, false);
        }
    }

    /**
     * Forwards a non-empty "message" as a "script_web_para_js_get" notification; an empty one
     * sends nothing.
     */
    public static void getScriptDetailPara(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            Logger.debug("%s,getScriptDetailPara called...str=%s.", "JSBridge#", jSONObject.toString());
            String message = ToastUtil3.getString(jSONObject, "message");
            if (!TextUtils.isEmpty(message)) {
                Bundle bundle = new Bundle();
                bundle.putString("script_message", message);
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("script_web_para_js_get", bundle));
            }
        }
    }

    /**
     * Background query whose task replies to the page.
     */
    public static void isReceiveGetCoinsNotification(WebView webView, JSONObject jSONObject) {
        TaskRunner.runInBackground(new CoinNotificationQuery(webView, jSONObject));
    }

    /**
     * Background update; null arguments are ignored.
     */
    public static void setReceiveGetCoinsNotification(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            TaskRunner.runInBackground(new CoinNotificationUpdate(jSONObject, webView));
        }
    }

    /**
     * Plays the "videoRemoteUrl" value through AppInfoHelper.
     */
    public static void playVideo(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            jSONObject.optString("videoUrl");
            AppInfoHelper.playVideo(jSONObject.optString("videoRemoteUrl"));
        }
    }

    /**
     * Broadcasts that the password change finished.
     */
    public static void finishChangePassword(WebView webView) {
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("change_password_success"));
    }

    /**
     * Broadcasts that the password reset finished.
     */
    public static void finishResetPassword(WebView webView) {
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("reset_password_success"));
    }

    /**
     * Always replies success with {"supportFloatLogin": true} to the page's callbackId.
     */
    public static void checkSuportWebFloatLogin(WebView webView, JSONObject jSONObject) {
        JSONObject jSONObject2 = new JSONObject();
        try {
            jSONObject2.put("supportFloatLogin", true);
        } catch (JSONException e) {
            Logger.error();
        }
        callbackJS((WebViewEx) webView, jSONObject, true, "", jSONObject2);
    }

    /**
     * Passes "key", "sign", "url" and "port" (0 when absent) to DebugEnabler with the application
     * context, and returns its answer.
     */
    public static String enableDebug(WebView webView, JSONObject jSONObject) {
        return DebugEnabler.enable(webView.getContext().getApplicationContext(), jSONObject.optString("key"), jSONObject.optString("sign"),
                jSONObject.optString("url"), jSONObject.optInt("port"));
    }

    /**
     * Launches an installed game by "gameId", where 0 or a missing id is rejected. It returns
     * envelope text with empty data and a success, not-installed or missing-id message. The launch
     * itself goes out as a "base_biz_launch_app" message.
     */
    public static String openGame(WebView webView, JSONObject jSONObject) {
        boolean z = false;
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        application.getString(R.string.bridge_success);
        JSONObject jSONObject2 = new JSONObject();
        String string;
        if (jSONObject != null && jSONObject.optInt("gameId") != 0) {
            int optInt = jSONObject.optInt("gameId");
            String optString = jSONObject.optString("pkgName");
            Iterator<InstalledGameInfo> iterator = InstalledPkgManager.getInstance().getInstalledGames().iterator();
            boolean found = false;
            // Stops at the first installed game whose id and package name both match.
            while (iterator.hasNext()) {
                InstalledGameInfo installedGameInfo = iterator.next();
                if (installedGameInfo.gameId != optInt) {
                    continue;
                }
                found = true;
                // On an id match with a different or empty package, the installed package replaces
                // the requested one and the scan continues. Example: requesting "p2" among
                // (7,"p1") and (7,"p2") first switches to "p1", then to "p2", and launches "p2".
                // Requesting "p1" breaks on the first entry.
                if (TextUtils.isEmpty(optString) || !installedGameInfo.packageName.contentEquals(optString)) {
                    optString = installedGameInfo.packageName;
                    continue;
                }
                break;
            }
            if (found) {
                Bundle bundle = new Bundle();
                bundle.putString("pkg_name", optString);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("base_biz_launch_app", bundle);
                string = application.getString(R.string.bridge_success);
                z = true;
            } else {
                string = application.getString(R.string.bridge_game_not_installed);
            }
        } else {
            string = application.getString(R.string.bridge_game_id_missing);
        }
        return genCallbackJson(z, string, jSONObject2).toString();
    }

    /**
     * Lists installed games, filtered by "filter" suffixes; an empty or missing filter lists all.
     * A game matching several suffixes is listed once per suffix, e.g. filter ["a.b","b"] lists
     * "x.a.b" twice. The argument must not be null.
     */
    public static String getInstallGameList(WebView webView, JSONObject jSONObject) {
        boolean z = false;
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        String string = application.getString(R.string.bridge_success);
        JSONObject jSONObject2 = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        JSONArray optJSONArray = jSONObject.optJSONArray("filter");
        List<InstalledGameInfo> installedGames = InstalledPkgManager.getInstance().getInstalledGames();
        List<InstalledGameInfo> arrayList = new ArrayList<>();
        if (optJSONArray != null && optJSONArray.length() > 0) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                String optString = optJSONArray.optString(i);
                if (!TextUtils.isEmpty(optString)) {
                    for (InstalledGameInfo next : installedGames) {
                        if (next.packageName.endsWith(optString)) {
                            arrayList.add(next);
                        }
                    }
                }
            }
        } else {
            arrayList.addAll(installedGames);
        }
        try {
            for (InstalledGameInfo installedGameInfo : arrayList) {
                JSONObject jSONObject3 = new JSONObject();
                jSONObject3.put("gameId", installedGameInfo.gameId);
                jSONObject3.put("gameName", installedGameInfo.gameName);
                jSONObject3.put("pkgName", installedGameInfo.packageName);
                jSONArray.put(jSONObject3);
            }
            jSONObject2.put("gameList", jSONArray);
            z = true;
        } catch (JSONException e) {
            string = application.getString(R.string.bridge_params_error);
        }
        return genCallbackJson(z, string, jSONObject2).toString();
    }

    /**
     * "show_game_detail_header" defaults to false and is broadcast for the game detail page.
     */
    public static void showGameDetailHeader(WebView webView, JSONObject jSONObject) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_show_or_hide_header", jSONObject.optBoolean("show_game_detail_header"));
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("game_detail_header_event", bundle));
    }

    /**
     * Sends the resume message, then immediately replies success when "callbackId" exists. The
     * reply says only that the request was sent. A null argument shows a toast.
     */
    public static void resumeDownloadApp(WebView webView, JSONObject jSONObject) {
        if (jSONObject != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("game_id", Game.getGameId(jSONObject));
            bundle.putString("bundle_package_name", Game.getPkgName(jSONObject));
            FrameworkFacade.getInstance().getEnvironment().sendMessage("download_resume_download_app", bundle);
            if (jSONObject.has("callbackId")) {
                try {
                    callbackJS((WebViewEx) webView, jSONObject.getString("callbackId"), true, "", null);
                } catch (JSONException e) {
                    Logger.error();
                }
            }
        } else {
            ToastUtil3.showToast("启动下载任务失败.");
        }
    }

    /**
     * Sends the cancel request with the single sceneId under the plural key "sceneIds", plus the
     * IMEI. Unlike subscribeGift, a JSON error still invokes the callback with null so the page
     * gets a reply.
     */
    public static void unsubscribeGift(WebView webView, JSONObject jSONObject) {
        GiftUnsubscribeCallback giftUnsubscribeCallback = new GiftUnsubscribeCallback((WebViewEx) webView);
        try {
            giftUnsubscribeCallback.result = new JSONObject();
            giftUnsubscribeCallback.params = jSONObject;
            if (jSONObject.has("callbackId")) {
                giftUnsubscribeCallback.callbackId = jSONObject.getString("callbackId");
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject("giftInfo");
            giftUnsubscribeCallback.result.put("sceneId", jSONObject2.getString("sceneId"));
            String string = jSONObject2.getString("sceneId");
            String imei = AppUtils.getImei(BrivoViaClientApplication.getInstance().getApplicationContext());
            String imeiOrEmpty = imei == null ? "" : imei;
            RequestSender requestSender = RequestSender.getInstance();
            Request request = new Request(4201);
            request.setRequestPath("/api/op.ka.activity.cancel");
            request.put("sceneIds", string);
            request.put("imei", imeiOrEmpty);
            requestSender.send(request, giftUnsubscribeCallback);
        } catch (JSONException e) {
            giftUnsubscribeCallback.success = false;
            giftUnsubscribeCallback.message = e.getMessage();
            Logger.error();
            giftUnsubscribeCallback.onResult(null);
        }
    }

    /**
     * Sends the register request with the sceneId, "userInput" as content ("" when absent), the
     * IMEI, and the captcha fields from the optional "authInfo".
     */
    public static void registerGift(WebView webView, JSONObject jSONObject) {
        GiftRegisterCallback giftRegisterCallback = new GiftRegisterCallback((WebViewEx) webView);
        try {
            giftRegisterCallback.result = new JSONObject();
            giftRegisterCallback.params = jSONObject;
            if (jSONObject.has("callbackId")) {
                giftRegisterCallback.callbackId = jSONObject.getString("callbackId");
            }
            JSONObject optJSONObject = jSONObject.optJSONObject("authInfo");
            JSONObject jSONObject2 = jSONObject.getJSONObject("giftInfo");
            giftRegisterCallback.result.put("sceneId", jSONObject2.getString("sceneId"));
            String string = jSONObject2.getString("sceneId");
            String userInput = jSONObject2.has("userInput") ? jSONObject2.getString("userInput") : "";
            String optString;
            String optString2;
            if (optJSONObject != null) {
                optString = optJSONObject.optString("captchaKey");
                optString2 = optJSONObject.optString("captcha");
            } else {
                optString2 = null;
                optString = null;
            }
            String imei = AppUtils.getImei(BrivoViaClientApplication.getInstance().getApplicationContext());
            String imeiOrEmpty = imei == null ? "" : imei;
            RequestSender requestSender = RequestSender.getInstance();
            Request request = new Request(3901);
            request.setRequestPath("/api/op.ka.activity.register");
            request.put("sceneId", string);
            request.put("content", userInput);
            request.put("imei", imeiOrEmpty);
            request.put("captcha", optString2);
            request.put("captchaKey", optString);
            requestSender.send(request, giftRegisterCallback);
        } catch (JSONException e) {
            giftRegisterCallback.success = false;
            giftRegisterCallback.message = e.getMessage();
            Logger.error();
        }
    }

    /**
     * Sends the dredge request with only the sceneId and no IMEI. A JSON error invokes
     * handleRedeemCallback with null so the page still gets a reply.
     */
    public static void dredgeGift(WebView webView, JSONObject jSONObject) {
        GiftRedeemCallback giftRedeemCallback = new GiftRedeemCallback((WebViewEx) webView);
        try {
            giftRedeemCallback.request = new JSONObject();
            giftRedeemCallback.giftInfo = jSONObject;
            if (jSONObject.has("callbackId")) {
                giftRedeemCallback.callbackId = jSONObject.getString("callbackId");
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject("giftInfo");
            giftRedeemCallback.request.put("sceneId", jSONObject2.getString("sceneId"));
            String string = jSONObject2.getString("sceneId");
            RequestSender requestSender = RequestSender.getInstance();
            Request request = new Request(3801);
            request.setRequestPath("/api/op.ka.activity.dredge");
            request.put("sceneId", string);
            requestSender.sendRequest(request, giftRedeemCallback);
        } catch (JSONException e) {
            giftRedeemCallback.success = false;
            giftRedeemCallback.message = e.getMessage();
            Logger.error();
            giftRedeemCallback.handleRedeemCallback(null);
        }
    }

    /**
     * Generic proxied request. Defaults are url "", data and page "{}", service and option "",
     * cache 0 and persistence true. A cache value above 0 turns on memory caching, plus data
     * caching when persistence is true; e.g. {"url":"u","cache":60} enables both. A wrongly typed
     * field such as "cache":"x" logs an error and sends nothing.
     */
    public static void DataApi(WebView webView, JSONObject jSONObject) {
        boolean persistence = true;
        int cacheTime = 0;
        WebViewRequestCallback webViewRequestCallback = new WebViewRequestCallback((WebViewEx) webView);
        try {
            String url = "";
            String data = "{}";
            String page = "{}";
            String service = "";
            if (jSONObject.has("callbackId")) {
                webViewRequestCallback.callbackId = jSONObject.getString("callbackId");
            }
            if (jSONObject.has("url")) {
                url = jSONObject.getString("url");
            }
            if (jSONObject.has("data")) {
                // getString serializes an object value, so "data" always goes out as text.
                data = jSONObject.getString("data");
            }
            if (jSONObject.has("page")) {
                page = jSONObject.getString("page");
            }
            if (jSONObject.has("service")) {
                service = jSONObject.getString("service");
            }
            String option = jSONObject.optString("option", "");
            if (jSONObject.has("cache")) {
                cacheTime = jSONObject.getInt("cache");
            }
            if (jSONObject.has("persistence")) {
                persistence = jSONObject.getBoolean("persistence");
            }
            JSONObject options = ToastUtil3.getJSONObject(jSONObject, "options");
            String reqId = ToastUtil3.getString(options, "reqId");
            String groupId = ToastUtil3.getString(options, "groupId");
            Request request = new Request(3101);
            Logger.debug("URL: " + url, new Object[0]);
            Logger.debug("CACHE_TIME: " + cacheTime, new Object[0]);
            if (cacheTime > 0) {
                request.setCacheTime(cacheTime);
                request.setMemoryCacheEnabled(true);
                request.setDataCacheEnabled(persistence);
            }
            request.put("url", url);
            request.put("data", data);
            request.put("option", option);
            request.put("page", page);
            request.put("service", service);
            request.put("cache", cacheTime);
            request.setRequestId(reqId);
            request.setGroupId(groupId);
            // The caller id is the view's key, which ties the request to the page that sent it.
            request.setCallerId(webViewRequestCallback.webView.getKey());
            RequestSender.getInstance().sendRequest(request, webViewRequestCallback);
        } catch (JSONException e) {
            Logger.error();
        }
    }

    /**
     * Reports an image download to the page. The view is held weakly so a pending download does
     * not keep the page alive; the reference may be null by the time a callback runs.
     */
    static final class ImageDownloadCallback implements ImageOptions.DownloadCallback {
        final String callbackId;
        final String url;
        final WeakReference<WebViewEx> webViewRef;

        public ImageDownloadCallback(String str, String str2, WebViewEx webViewEx) {
            this.callbackId = str;
            this.url = str2;
            this.webViewRef = new WeakReference<>(webViewEx);
        }

        /**
         * Replies success with "path" set to the second argument when it is non-empty, otherwise
         * the first. Nothing is sent without a callback id.
         */
        @Override
        public final void onCompleted(String str, String str2) {
            String id = this.callbackId;
            try {
                if (id != null) {
                    JSONObject jSONObject = new JSONObject();
                    if (TextUtils.isEmpty(str2)) {
                        jSONObject.put("path", str);
                    } else {
                        jSONObject.put("path", str2);
                    }
                    JSONObject genCallbackJson = BrivoViaClientJSBridge.genCallbackJson(true, "", jSONObject);
                    JsBridge.callback(this.webViewRef.get(), this.callbackId, genCallbackJson);
                }
            } catch (JSONException e) {
            }
        }

        @Override
        public final void onCancelled() {
            if (this.callbackId != null) {
                JSONObject genCallbackJson = BrivoViaClientJSBridge.genCallbackJson(false, "url error:" + this.url, "");
                JsBridge.callback(this.webViewRef.get(), this.callbackId, genCallbackJson);
            }
        }
    }
}
