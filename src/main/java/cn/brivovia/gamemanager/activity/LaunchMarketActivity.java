/*
 * Resolves a deep-link URI into a place inside the app. dispatchIntent reads the URI's host and
 * query. It either falls back to a forum web page or calls loadData, which sends a details or
 * search request with this activity as listener. onRequestFinished and onRequestError route each
 * reply by request type into handlers that pack a LaunchData and post it to the handler as message
 * 1. handleLaunchResult turns a LaunchData's count into a web page, an update check, a game detail
 * page or a search page. host, queryValue and the pending fields are state shared between these
 * steps, and each new intent overwrites them.
 */
package cn.brivovia.gamemanager.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.SimpleActivityWrapper;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInfoHelper;
import unnamed.AppUtils;
import unnamed.LaunchMarketHandler;
import unnamed.Logger;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.PackageInstallChecker;
import unnamed.PackageUpgradeInfo;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

public class LaunchMarketActivity extends SimpleActivityWrapper implements
        View.OnClickListener, RequestManager.RequestListener {

    /**
     * statusLayout and loadingView are toggled so only one shows: loadData shows the loading view,
     * and showStatusLayout hides it and shows the status layout.
     */
    private View statusLayout;
    private Button retryButton;
    private View loadingView;

    private BrivoViaClientApplication app;

    /**
     * Set from the latest intent's data URI. host selects details or search, and queryValue holds
     * that URI's id or q parameter. loadData and the retry button reuse both.
     */
    private Uri intentData;
    private String host;
    private String queryValue;

    /**
     * Copied from queryValue when a request is sent so the reply handlers can attach it to
     * LaunchData. pendingData is set only on the installed-package path and is read back in
     * handleUpdateResult.
     */
    private String pendingPkgName;
    private String pendingKeyword;
    private LaunchData pendingData;

    private TextView statusText;
    private ImageView statusIcon;

    /**
     * Receives message 1 carrying a LaunchData, and empty message 2 from openGameDetail when no
     * game id is known. It is constructed with this activity.
     */
    private Handler handler = new LaunchMarketHandler(this);

    /**
     * Result of one details or search lookup. resultCode holds the reply's count, or stays -1 when
     * the request failed. gameId stays -1 unless a details reply was received.
     */
    public final class LaunchData {
        String pkgName;
        String keyword;
        boolean hasUpdate;
        int gameId = -1;
        int resultCode = -1;
        String host;

        public LaunchData(String h) {
            host = h;
        }
    }

    /**
     * Public static entry that shows the load-failed or no-network layout for the given activity.
     */
    public static void refreshStatus(LaunchMarketActivity activity) {
        activity.showStatusLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.intermedia_layout);

        app = BrivoViaClientApplication.getInstance();
        statusLayout = findViewById(R.id.status_layout);
        retryButton = (Button) findViewById(R.id.bt_retry);
        loadingView = findViewById(R.id.loading);

        statusIcon = (ImageView) statusLayout.findViewById(R.id.status_icon);
        statusText = (TextView) statusLayout.findViewById(R.id.status_text);

        retryButton.setOnClickListener(this);

        // With no starting intent, no request is sent.
        Intent startIntent = getIntent();
        if (startIntent != null) {
            dispatchIntent(startIntent);
        }
    }

    /**
     * A new deep link to a running instance overwrites host and queryValue, so a reply still in
     * flight is then handled with the newer values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        dispatchIntent(intent);
    }

    /**
     * Only details links and search links with a usable q reach loadData. Any other case opens the
     * web page for the same host and URI and finishes the activity: a search whose q is missing or
     * starts with "pub:", or any other host. The fallback statistic uses "6" for the pub: case and
     * "9" otherwise. A null data URI records only the first statistic.
     */
    private void dispatchIntent(Intent intent) {
        StatisticsTracker.getInstance().addStat("btn_choose9game`yysddy``");
        intentData = intent.getData();
        if (intentData != null) {
            host = intentData.getHost();
            String pubId = null;
            boolean fallback = false;
            if ("details".equals(host)) {
                queryValue = intentData.getQueryParameter("id");
                loadData();
            } else if ("search".equals(host)) {
                queryValue = intentData.getQueryParameter("q");
                if (queryValue != null) {
                    if (!queryValue.startsWith("pub:")) {
                        loadData();
                    } else {
                        pubId = "6";
                        fallback = true;
                    }
                } else {
                    fallback = true;
                }
            } else {
                fallback = true;
            }

            // fall back to the web page
            if (fallback) {
                AppInfoHelper.openFragment(ForumWebPageFragment.class.getName(),
                        AppUtils.buildWebPageArgs(host, intentData));
                finish();
                if (pubId == null) {
                    pubId = "9";
                }
                StatisticsTracker.getInstance().addStat(
                        "choose9gameresult`yysddy`" + pubId + "`");
            }
        }
    }

    /**
     * Shows the loading view, copies queryValue into the pending field for the current host and
     * sends the matching request. A host other than details or search sends nothing and leaves the
     * loading view showing.
     */
    private void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        if ("details".equals(host)) {
            pendingPkgName = queryValue;
            // Type 3201 is the value onRequestFinished and onRequestError match to route the reply
            // to handleDetailResult.
            Request request = new Request(3201);
            request.setRequestPath("/api/game.search.listByPkgName");
            request.setCacheTime(300);
            request.setMemoryCacheEnabled(true);
            request.put("pkgName", pendingPkgName);
            request.put("page", 1);
            request.put("size", 2);
            RequestSender.getInstance().sendRequest(request, this);
        } else if ("search".equals(host)) {
            pendingKeyword = queryValue;
            // Type 3301 routes the reply to handleSearchResult.
            Request request = new Request(3301);
            request.setRequestPath("/api/game.search.searchGame");
            request.setCacheTime(300);
            request.setMemoryCacheEnabled(true);
            request.put("kwds", pendingKeyword);
            RequestSender.getInstance().sendRequest(request, this);
        }
    }

    /**
     * Builds a LaunchData from the current host and pendingPkgName. With data, a missing count or
     * gameId reads as 0. With null data (the error path) both stay -1, so handleLaunchResult shows
     * the status layout. Example: count 1 with gameId 42 leads to the installed-package check for
     * that game.
     */
    private void handleDetailResult(Bundle data) {
        LaunchData launchData = new LaunchData(host);
        launchData.pkgName = pendingPkgName;
        if (data != null) {
            launchData.resultCode = data.getInt("count", 0);
            launchData.gameId = data.getInt("gameId", 0);
        }

        Message msg = Message.obtain(handler, 1, launchData);
        handler.sendMessage(msg);
    }

    /**
     * A missing count reads as 0 through getInt's default, which sends the search to the web page;
     * null data keeps -1. gameId is never set on this path.
     */
    private void handleSearchResult(Bundle data) {
        LaunchData launchData = new LaunchData(host);
        launchData.keyword = pendingKeyword;
        if (data != null) {
            launchData.resultCode = data.getInt("count");
        }
        Message msg = Message.obtain(handler, 1, launchData);
        handler.sendMessage(msg);
    }

    /**
     * Handles the reply to the update check sent from handleLaunchResult. gameUpdateInfos is
     * parsed as a JSON object whose keys are package names. If pendingData.pkgName is a key, the
     * main page opens on download_upgrade with tabIndex 2 and this activity finishes. Otherwise
     * the game detail opens. Null data or a parse failure records no statistic and falls through
     * to openGameDetail.
     */
    private void handleUpdateResult(Bundle data) {
        if (data != null) {
            String gameUpdateInfo = data.getString("gameUpdateInfos");
            try {
                JSONObject object = new JSONObject(gameUpdateInfo);
                pendingData.hasUpdate = object.has(pendingData.pkgName);
                String stat = null;
                if (pendingData.hasUpdate) {
                    JSONObject args = new JSONObject();
                    ToastUtil3.putSafely(args, "tabIndex", 2);
                    LaunchMarketActivity.openMainPage("download_upgrade",
                            args);
                    finish();
                    stat = "choose9gameresult`yysddy`2`";
                } else {
                    openGameDetail(pendingData);
                    stat = "choose9gameresult`yysddy`3`";
                }
                StatisticsTracker.getInstance().addStat(stat);
                // Returning here keeps the fallback below from opening the game detail a second
                // time.
                return;
            } catch (Exception e) {
                Logger.error();
            }
        }
        openGameDetail(pendingData);
    }

    /**
     * A gameId of -1 sends empty message 2 to the handler and leaves the activity open. Any other
     * id opens the main page's game_detail for that id, records a statistic and finishes. finish
     * runs even if building the arguments throws.
     */
    private void openGameDetail(LaunchData launchData) {

        if (launchData.gameId == -1) {
            handler.sendEmptyMessage(2);
        } else {

            try {
                JSONObject detailArgs = new JSONObject();
                detailArgs.put("gameId", launchData.gameId);
                LaunchMarketActivity.openMainPage("game_detail", detailArgs);
                StatisticsTracker.getInstance().addStat(
                        "detail_game`yysddy`" + launchData.gameId + "`");
            } catch (JSONException e) {
                Logger.error();
            }

            finish();
        }
    }

    /**
     * Starts MainActivity from the application context, which is not an activity, so
     * FLAG_ACTIVITY_NEW_TASK is required. CLEAR_TOP removes activities above an existing
     * MainActivity. pageType and params (sent as a JSON string) travel as extras next to the
     * request_jump_to_fragment marker, and MainActivity passes the whole intent on to the
     * framework.
     */
    private static void openMainPage(String pageType, JSONObject params) {
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        Intent mainIntent = new Intent(app, MainActivity.class);
        mainIntent.setAction("cn.brivovia.gamemanager.action.PULLUP");
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("request",
                "request_jump_to_fragment");
        mainIntent.putExtra("page_type", pageType);
        mainIntent.putExtra("params", params.toString());

        Logger.debug("init# handle openPage 1");
        app.startActivity(mainIntent);
    }

    /**
     * The no-network icon and text are chosen only when the state is UNAVAILABLE. Every other
     * state shows the load-failed pair.
     */
    private void showStatusLayout() {
        NetworkState status = NetworkUtil.getNetworkState();
        int icon = R.drawable.status_load_failed_icon;
        int message = R.string.status_load_failed;
        if (status == NetworkState.UNAVAILABLE) {
            icon = R.drawable.status_no_network_icon;
            message = R.string.status_no_network;
        }

        statusIcon.setBackgroundResource(icon);
        statusText.setText(message);
        loadingView.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // Re-sends the lookup for the host and queryValue of the latest intent.
            case R.id.bt_retry:
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * Type 1201 goes to the update-check handler, 3201 to details and 3301 to search; other types
     * are ignored.
     */
    @Override
    public void onRequestFinished(Request request, Bundle data) {
        int requestType;

        requestType = request.getRequestType();
        switch (requestType) {
            case 1201:
                handleUpdateResult(data);
                break;
            case 3201:
                handleDetailResult(data);
                break;
            case 3301:
                handleSearchResult(data);
                break;

            default:
                break;
        }
    }

    /**
     * Errors reach the same handlers with null data. For lookups this leaves resultCode at -1; for
     * type 1201 it opens the game detail directly.
     */
    @Override
    public void onRequestError(Request request, Bundle data, int what,
            int extra, String msg) {
        int requestType = request.getRequestType();
        switch (requestType) {
            case 1201:
                handleUpdateResult(null);
                break;
            case 3201:
                handleDetailResult(null);
                break;
            case 3301:
                handleSearchResult(null);
                break;

            default:
                break;
        }
    }

    /**
     * Maps a LaunchData to the next screen by resultCode. For a details link: count 0 opens the
     * web page, count 1 checks whether the package is installed, and count 2 opens the search page
     * with pkgName. A search link with count 1 falls through to the same search page with keyword.
     * A null LaunchData or a resultCode of -1 shows the status layout.
     */
    public static void handleLaunchResult(LaunchMarketActivity activity, LaunchData launchData) {
        if (launchData == null) {
            activity.showStatusLayout();
        } else {
            int resultCode = launchData.resultCode;
            String stat = null;
            switch (resultCode) {
                case -1:
                    // request failed
                    activity.showStatusLayout();
                    break;

                case 0:
                    // no result, open the web page
                    AppInfoHelper.openFragment(ForumWebPageFragment.class.getName(),
                            AppUtils.buildWebPageArgs(activity.host,
                                    activity.intentData));
                    // The web page uses the activity's current host and URI, while the statistic
                    // follows launchData.host. An unknown host records nothing.
                    if ("details".equals(launchData.host)) {
                        stat = "choose9gameresult`yysddy`5`";
                    } else if ("search".equals(launchData.host)) {
                        stat = "choose9gameresult`yysddy`8`";
                    }
                    activity.finish();
                    break;

                case 1:
                    if ("details".equals(launchData.host)) {
                        // Stored before the update check because handleUpdateResult reads
                        // pendingData when that reply arrives.
                        activity.pendingData = launchData;
                        PackageManager pm;
                        // An installed package leads to an update check, and its reply ends the
                        // flow in handleUpdateResult. A package that is not installed opens the
                        // game detail at once.
                        if (PackageInstallChecker.isInstalled(activity,
                                activity.pendingData.pkgName)) {
                            try {
                                pm = activity.getPackageManager();
                                ApplicationInfo appInfo = pm
                                        .getApplicationInfo(
                                                launchData.pkgName, 0);
                                PackageInfo packageInfo = pm
                                        .getPackageInfo(
                                                launchData.pkgName, 0);

                                // Describes the installed copy: versionCode from PackageInfo,
                                // gameId from the lookup, and a channel read from the APK file at
                                // sourceDir.
                                PackageUpgradeInfo upgradeInfo = new PackageUpgradeInfo();
                                upgradeInfo.packageName = launchData.pkgName;
                                upgradeInfo.versionCode = packageInfo.versionCode;
                                upgradeInfo.gameId = launchData.gameId;
                                upgradeInfo.channel = AppUtils
                                        .readChannel(new File(appInfo.sourceDir));

                                ArrayList<PackageUpgradeInfo> infos = new ArrayList<PackageUpgradeInfo>(
                                        1);
                                infos.add(upgradeInfo);

                                if (infos.size() > 0) {
                                    // Each entry becomes {pkgName, versionCode, gameId, ch} in a
                                    // JSON array, which forms the body of the update check
                                    // request.
                                    JSONArray jsonArray = new JSONArray();
                                    JSONObject jsonObject;
                                    String packageName;
                                    int versionCode;
                                    int gameId;
                                    String channel;
                                    for (PackageUpgradeInfo u : infos) {
                                        jsonObject = new JSONObject();
                                        packageName = u.packageName;
                                        versionCode = u.versionCode;
                                        gameId = u.gameId;
                                        channel = u.channel;
                                        jsonObject.put("pkgName",
                                                packageName);
                                        jsonObject.put("versionCode",
                                                versionCode);
                                        jsonObject.put("gameId",
                                                gameId);
                                        jsonObject.put("ch", channel);
                                        jsonArray.put(jsonObject);
                                    }
                                    Request request = RequestFactory
                                            .createUpdateCheckRequest(jsonArray.toString());
                                    // The reply comes back through this activity's listener
                                    // methods.
                                    RequestSender.getInstance()
                                            .sendRequest(request, activity);
                                }
                            } catch (Exception e) {
                                // If the package lookup or any later step throws, only an error is
                                // logged and the loading view stays showing.
                                Logger.error();
                            }
                            break;
                        } else {
                            activity.openGameDetail(launchData);
                            StatisticsTracker
                                    .getInstance()
                                    .addStat("choose9gameresult`yysddy`1`");
                            break;
                        }
                    } // else fall through

                // Reached for any resultCode other than -1, 0 and 1, and for a search result of 1.
                // args carries the original queryValue under pkgName or keyword. For any other
                // host args stays empty and the search page opens with no term.
                default:
                    JSONObject args = new JSONObject();
                    try {
                        if ("details".equals(launchData.host)) {
                            args.put("pkgName", activity.queryValue);
                            stat = "choose9gameresult`yysddy`4`";
                        } else if ("search".equals(launchData.host)) {
                            args.put("keyword", activity.queryValue);
                            stat = "choose9gameresult`yysddy`7`";
                        }
                    } catch (JSONException e) {
                        Logger.warn();
                    }
                    LaunchMarketActivity.openMainPage("search", args);
                    activity.finish();
                    break;
            }
            // Cases -1 and 1 leave stat null. The installed-package path records its statistic
            // later, in handleUpdateResult.
            if (stat != null) {
                StatisticsTracker.getInstance().addStat(stat);
            }
        }
    }
}
