/*
 * Shows an H5 article in a WebView with a download progress button beneath it, and keeps that
 * button in step with the download of one game. The page's script sends the game as JSON through
 * the set-download-object notification. onNotify parses that JSON into gameDetail, then loads the
 * stored record (main and packet records merged) or builds a fresh one into currentRecord. Each
 * later download or package notification whose game id and package name match edits currentRecord,
 * and dispatchGuildInfoChanged pushes the result to progressView. Clicks on the progress view are
 * routed by gameType and the view's status to download messages, the download executor, an app
 * launch or an external URL, each followed by a statistics call. The handlers use views and the
 * record DAO that onCreateView creates.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.gamemanager.game.gamedetail.view.DownloadProgressView;
import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseWebViewClient;
import unnamed.DownloadDao;
import unnamed.DownloadState;
import unnamed.ExecutorRouter;
import unnamed.FavoriteHelper;
import unnamed.FavoriteParameter;
import unnamed.FollowManager;
import unnamed.InstanceFactory;
import unnamed.Closable;
import unnamed.MenuConfig;
import unnamed.AppInfoHelper;
import unnamed.AppUtils;
import unnamed.ShareHelper;
import unnamed.StatisticsTracker;
import unnamed.Logger;
import unnamed.SettingsManager;
import unnamed.ToastUtil3;
import unnamed.ShareUtils;
import unnamed.SpecialDownloadRetryListener;
import unnamed.SpecialDownloadToolBarListener;

/**
 * onClick serves the share, search and progress view ids, and share() replaces the base page's
 * share action with one that first picks a statistics action from the share URL.
 */
public class SpecialDownloadPage extends SingleWebPageFragment implements View.OnClickListener, Closable {
    private DownloadProgressView progressView;
    private ViewGroup contentContainer;
    /**
     * Taken from the parsed game. onClick treats 1 as an installable app driven by the progress
     * view's status, and 2 as a game entered through its server URL. Any other value makes a
     * progress click do nothing.
     */
    private int gameType;
    /**
     * Raw JSON from the page's last download object. It is handed to progressView as an extra and
     * is the last-resort statistics source for the enter-game click.
     */
    private JSONObject downloadObject;
    /**
     * Created empty so that gameDetail.game can be null-checked before any download object
     * arrives. onNotify only ever replaces its game.
     */
    private GameDetail gameDetail = new GameDetail();
    /**
     * Looked up once in onCreateView. getMergedRecord uses it for every record lookup.
     */
    private DownloadDao downloadRecordManager;
    /**
     * Null until a download object with game and base info arrives. Until then isCurrentRecord
     * rejects every event.
     */
    private DownloadRecord currentRecord;
    /**
     * Set true when the record came from storage or from a new download task. Set false after the
     * package is installed and after a record deletion.
     */
    private boolean hasExistingRecord;
    /**
     * Read only in onClick. When it contains "game_article", that enter-game statistics branch
     * takes priority over the alarm type and fromPage.
     */
    private String pageUrl = null;
    /**
     * 1 when the page URL's query has from=1, otherwise -1.
     */
    private int fromSource = -1;
    /**
     * Filled lazily on the first click from a stored preference when it is still null or empty.
     */
    private String fromPage;
    private String url;
    private boolean isFavorite = false;
    /**
     * Read from shared preferences in onCreateView and forwarded to progressView together with the
     * notification game id.
     */
    private Boolean fromDetailNotification = false;
    private Boolean fromSpecialNotification = false;
    /**
     * -1 means no alarm source. The enter-game branch of onClick checks it after the pageUrl test.
     */
    private int alarmType = -1;
    private int notificationGameId = 0;
    /**
     * Keeps the whole bundle of the last retry event whose game id matched.
     */
    private Bundle retryBundle;
    /**
     * Stays -1 until an extracting-progress event reports a value. From then on, every later
     * dispatch to progressView carries the last value.
     */
    private float progress = -1;
    /**
     * sceneId query parameter of the page URL, or "" when it is absent or no URL was given.
     */
    private String sceneId = "";
    /**
     * Parsed from the favorite-info event. Its contentId decides isFavorite.
     */
    private FavoriteParameter favoriteParameter;

    /**
     * Static accessors return the page's fields to code outside the class as they are, so they may
     * yield null before onCreateView has run.
     */
    public static String getUrl2(SpecialDownloadPage specialDownloadPage) {
        return specialDownloadPage.url;
    }

    public static WebViewEx getWebView(SpecialDownloadPage specialDownloadPage) {
        return specialDownloadPage.webView;
    }

    public static NGStateView getStateView(SpecialDownloadPage specialDownloadPage) {
        return specialDownloadPage.stateView;
    }

    public static SubToolBar getToolBar(SpecialDownloadPage specialDownloadPage) {
        return specialDownloadPage.toolBar;
    }

    @Override
    public final String getPageType() {
        return "game_article";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == contentView) {
            Logger.trace("H5Page#SpecialDownloadPage onCreateView");
            // WebView 父容器布局
            contentView = inflater.inflate(R.layout.layout_h5_page_special_download, container, false);

            // state view
            stateView = ((NGStateView) findViewInContent(R.id.ngstateview));
            // Starts in the loading state. The retry listener gets this page instance.
            stateView.setState(NGStateView.State.LOADING);
            stateView.setOnRetryListener(new SpecialDownloadRetryListener(this));
            downloadRecordManager = InstanceFactory.getInstance(DownloadDao.class);

            // WebView 及其事件监听
            webView = new WebViewEx(getActivity());
            // The WebView is built in code and configured by the base page's initWebView before
            // its client is set and before it joins the container.
            initWebView(webView);

            // Because this client is set after initWebView, it is the one in effect.
            webView.setWebViewClient(new BaseWebViewClient());
            FrameLayout webViewContainer = (FrameLayout) contentView.findViewById(R.id.webview_container);
            // The WebView fills the container in both directions.
            webViewContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 工具栏部分
            toolBar = ((SubToolBar) findViewInContent(R.id.toolbar));
            toolBar.listener = new SpecialDownloadToolBarListener(this);
            toolBar.setMoreVisible(true);
            // A fresh menu config. The favorite-info event later sets its primaryHandler to this
            // page.
            cache = new MenuConfig();

            contentContainer = (ViewGroup) findViewInContent(R.id.msg_container);

            progressView = ((DownloadProgressView) findViewInContent(R.id.download_progress_view));
            // Progress view clicks reach onClick under the download_progress_view case.
            progressView.setOnClickListener(this);
            // The preference keys are read exactly as spelled here. A missing key gives false, 0
            // or -1.
            fromDetailNotification = SettingsManager.getInstance().getPreferences().getBoolean("pref_key_from_notifictions_detail", false);
            fromSpecialNotification = SettingsManager.getInstance().getPreferences().getBoolean("pref_key_from_notifictions_special", false);
            notificationGameId = SettingsManager.getInstance().getPreferences().getInt("pref_key_from_notifictions_id", 0);
            alarmType = SettingsManager.getInstance().getPreferences().getInt("pref_key_from_notifictions_alarm_type_detail", -1);

            Logger.trace("H5Page#SpecialDownloadPage onCreateView");
            // Reset before parsing, so a URL without from=1, or no URL at all, leaves it at -1.
            fromSource = -1;
            url = getBundleArguments().getString("url");
            // With no "url" argument nothing loads and sceneId stays "".
            if (null != url) {
                webView.loadUrlExt(url);
                Logger.debug(url, new Object[0]);
                // For example, a query of from=1&sceneId=abc gives fromSource 1 and sceneId "abc".
                // A missing from yields null, and "1".equals(null) is false.
                JSONObject jsonObject = AppUtils.parseQueryToJson(url, false);
                String postUrl = jsonObject.optString("from", null);
                sceneId = jsonObject.optString("sceneId", "");
                if ("1".equals(postUrl)) {
                    fromSource = 1;
                }
            }

            // fromPage is unset here and downloadObject is set only if a download object was
            // handled earlier. The extras are pushed again after each download object and on the
            // first click.
            progressView.setExtras(fromDetailNotification, notificationGameId, fromPage, downloadObject);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Logger.trace("H5Page#SpecialDownloadPage onDestroy");
        // Releases the progress view and cancels any toast. The WebView core is destroyed before
        // the base page's own teardown.
        if (progressView != null)
            progressView.release();
        ToastUtil3.cancelToast();
        if (null != webView) {
            webView.coreDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Statistics info passed to startDownload. It stays null when no statistics source
        // applies.
        Object object = null;
        // On the first click fromPage comes from a stored preference ("" when absent), and the
        // extras are pushed again so the progress view sees it.
        if (fromPage == null || "".equals(fromPage)) {
            fromPage = SettingsManager.getInstance().getPreferences().getString("open_game_detail_page_from_which_page", "");
            progressView.setExtras(fromDetailNotification, notificationGameId, fromPage, downloadObject);
        }
        switch (v.getId()) {
            case R.id.share:
                // Shares shareParameter as it is, without the innerUrl-based statistics action
                // that share() adds.
                ShareHelper.fillStatInfo(shareParameter);
                ShareUtils.share(getActivity(), shareParameter);
                break;

            case R.id.icon_search:
                startFragment(SearchViewWebPageFragment.class, null);
                StatisticsTracker.getInstance().addStat("btn_newsearch`lby``");
                break;

            case R.id.download_progress_view:
                // Any exception thrown while handling a progress click is only logged, and the
                // click ends there.
                try {
                    // Type 1 acts on the progress view's current status and uses the view's own
                    // record, fromPage, alarmType and statObject rather than this page's fields.
                    if (gameType == 1) {
                        DownloadProgressView button = progressView;
                        if (button.status == DownloadState.DOWNLOADING) {
                            // 暂停下载
                            Bundle bundle = new Bundle();
                            // The stop request also asks for a callback to the page's script,
                            // which the resume request does not.
                            bundle.putInt("game_id", button.downloadRecord.gameId);
                            bundle.putString("bundle_package_name", button.downloadRecord.pkgName);
                            bundle.putBoolean("bundle_should_callback_js", true);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessage("download_stop_download_app", bundle);
                        } else if (button.status == DownloadState.PAUSED || button.status == DownloadState.RETRY) {
                            // 继续下载
                            Bundle bundle = new Bundle();
                            bundle.putInt("game_id", button.downloadRecord.gameId);
                            bundle.putString("bundle_package_name", button.downloadRecord.pkgName);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessage("download_resume_download_app", bundle);
                        } else if (button.status == DownloadState.DOWNLOAD || button.status == DownloadState.UPGRADE
                                || button.status == DownloadState.UPDATE) {
                            // 下载或升级
                            String action = "btn_down";
                            // For DOWNLOAD, from is chosen in this order: the button's fromPage
                            // plus the notification id when it came from a notification, the
                            // follow manager's source when an alarm type is set, then a non-empty
                            // fromPage. For example, status DOWNLOAD, no notification, alarmType
                            // -1 and fromPage "home" give buildStatInfo("btn_down", "home",
                            // gameId, ""). UPGRADE and UPDATE use "btn_upgrade" with the button's
                            // fromPage.
                            String from = "";
                            String gameIdText = String.valueOf(button.downloadRecord.gameId);
                            String extra = "";
                            if (button.status == DownloadState.DOWNLOAD) {
                                if (button.fromNotification) {
                                    from = button.fromPage;
                                    extra = String.valueOf(button.notificationId);
                                } else if (-1 != button.alarmType) {
                                    FollowManager.getInstance();
                                    from = FollowManager.getStatFrom();
                                } else if (button.fromPage != null && !"".equals(button.fromPage)) {
                                    from = button.fromPage;
                                }
                            } else {
                                action = "btn_upgrade";
                                from = button.fromPage;
                            }
                            if (!"".equals(from)) {
                                object = ShareHelper.buildStatInfo(action, from, gameIdText, extra);
                            } else if (button.statObject != null && button.statObject instanceof JSONObject) {
                                object = ToastUtil3.optJsonObject((JSONObject) button.statObject, "statInfo");
                            }
                            // The download starts only when the progress view holds a game detail.
                            // Otherwise the click has no effect beyond the statistics lookup.
                            if (button.gameDetail != null) {
                                button.startDownload(button.gameDetail.game, object);
                            }
                        } else if (button.status == DownloadState.OPEN) {
                            // 打开游戏
                            AppInfoHelper.launchApp(button.getContext(), button.downloadRecord.pkgName);
                            Calendar calendar = Calendar.getInstance();
                            // The time is formatted as a 14-digit local time stamp, year down to
                            // second, and appended to the open statistics.
                            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime());
                            // Open statistics go by alarm type first, then a non-empty fromPage,
                            // then the JSON statObject.
                            if (-1 != button.alarmType) {
                                FollowManager.getInstance();
                                FollowManager.statOpenGame(button.alarmType, button.downloadRecord.gameId);
                            } else if (!TextUtils.isEmpty(button.fromPage)) {
                                StatisticsTracker.getInstance().addStat("btn_open`" + button.fromPage + "`" + button.downloadRecord.gameId + "`" + time);
                            } else if (button.statObject != null && button.statObject instanceof JSONObject) {
                                ShareHelper.statByJson((JSONObject) button.statObject, "btn_open", null, null, time);
                            }
                        } else if (button.status == DownloadState.INSTALL) {
                            // 安装游戏
                            DownloadRecord record = InstanceFactory.getInstance(DownloadDao.class)
                                    .findRecord(button.downloadRecord.gameId, button.downloadRecord.pkgName);
                            // The record is read again from storage. If none is found, nothing is
                            // sent to the executor and no install statistics are recorded.
                            if (record != null) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("parcelable_val", record);
                                bundle.putInt("cmd", 6);
                                // The stored record goes in under "parcelable_val" with command 6,
                                // and the router runs DownloadExecutor with this bundle.
                                ExecutorRouter.getInstance().execute(DownloadExecutor.class, null, bundle);
                                if (-1 != button.alarmType) {
                                    FollowManager.getInstance();
                                    FollowManager.statInstallGame(button.alarmType, button.downloadRecord.gameId);
                                } else if (button.fromPage != null && !"".equals(button.fromPage)) {
                                    StatisticsTracker.getInstance().addStat("btn_install`" + button.fromPage + "`" + button.downloadRecord.gameId + "`");
                                } else if (button.statObject != null && button.statObject instanceof JSONObject) {
                                    ShareHelper.statByJson((JSONObject) button.statObject, "btn_install", null, null, null);
                                }
                            }
                        }
                    } else if (gameType == 2 && gameDetail.game != null && gameDetail.game.base != null) {
                        // 打开游戏服务地址
                        int gameId = gameDetail.game.base.gameId;
                        // Type 2 opens the game's server URL and uses this page's fields.
                        // Statistics go by pageUrl containing "game_article", then alarmType, then
                        // a non-empty fromPage, then downloadObject as JSON.
                        AppUtils.openExternalUrl(gameDetail.game.base.serverUrl);
                        if (pageUrl != null && pageUrl.contains("game_article")) {
                            StatisticsTracker.getInstance().addStat("btn_entergame`" + fromPage + "`" + gameId + "`");
                        } else if (-1 != alarmType) {
                            FollowManager.getInstance();
                            FollowManager.statEnterGame(alarmType, gameId);
                        } else if (null != fromPage && !"".equals(fromPage)) {
                            StatisticsTracker.getInstance().addStat("btn_entergame`" + fromPage + "`" + gameId + "`");
                        } else {
                            ShareHelper.statByJson(downloadObject, "btn_entergame", null, null, null);
                        }
                    }
                } catch (Exception e) {
                    Logger.error();
                }
                break;
        }
    }

    private void dispatchGuildInfoChanged() {
        // The single point where page state reaches the view. Every handler that changes
        // currentRecord, hasExistingRecord or progress calls it afterwards. The record passed may
        // be null if a JSON failure happens before any record was set.
        progressView.updateState(gameType, currentRecord, hasExistingRecord, gameDetail, progress);
    }

    @Override
    protected final void registerNotifications() {
        // Each id registered here has a branch in onNotify. Other ids fall through to the base
        // page. The unregister list mirrors this one, so a new event needs an entry in both lists
        // and a branch.
        super.registerNotifications();
        registerNotification("base_biz_webview_event_set_download_object", this);
        registerNotification("base_biz_download_event_new_download_task", this);
        registerNotification("base_biz_download_event_prepare", this);
        registerNotification("base_biz_download_event_complete", this);
        registerNotification("base_biz_download_event_error", this);
        registerNotification("base_biz_package_installed", this);
        registerNotification("base_biz_package_start_extracting_data_package", this);
        registerNotification("base_biz_package_start_silent_install", this);
        registerNotification("base_biz_package_clear_installing_or_extracting_state", this);
        registerNotification("base_biz_download_event_receive_file_length", this);
        registerNotification("base_biz_download_event_pause", this);
        registerNotification("base_biz_download_event_resume", this);
        registerNotification("base_biz_download_event_cancel", this);
        registerNotification("base_biz_delete_download_record_complete", this);
        registerNotification("base_biz_download_event_progress_update", this);
        registerNotification("base_biz_package_extracting_data_package", this);
        registerNotification("base_biz_download_event_retry", this);
        registerNotification("base_biz_download_event_pending", this);
        registerNotification("base_biz_download_event_queue", this);
        registerNotification("base_biz_download_event_stop", this);
        registerNotification("base_biz_webview_event_set_favorite_info", this);
    }

    @Override
    protected final void unregisterNotifications() {
        super.unregisterNotifications();
        unregisterNotification("base_biz_webview_event_set_download_object", this);
        unregisterNotification("base_biz_download_event_new_download_task", this);
        unregisterNotification("base_biz_download_event_prepare", this);
        unregisterNotification("base_biz_download_event_complete", this);
        unregisterNotification("base_biz_download_event_error", this);
        unregisterNotification("base_biz_package_installed", this);
        unregisterNotification("base_biz_package_start_extracting_data_package", this);
        unregisterNotification("base_biz_package_start_silent_install", this);
        unregisterNotification("base_biz_package_clear_installing_or_extracting_state", this);
        unregisterNotification("base_biz_download_event_receive_file_length", this);
        unregisterNotification("base_biz_download_event_pause", this);
        unregisterNotification("base_biz_download_event_resume", this);
        unregisterNotification("base_biz_download_event_cancel", this);
        unregisterNotification("base_biz_delete_download_record_complete", this);
        unregisterNotification("base_biz_download_event_progress_update", this);
        unregisterNotification("base_biz_package_extracting_data_package", this);
        unregisterNotification("base_biz_download_event_retry", this);
        unregisterNotification("base_biz_download_event_pending", this);
        unregisterNotification("base_biz_download_event_queue", this);
        unregisterNotification("base_biz_download_event_stop", this);
        unregisterNotification("base_biz_webview_event_set_favorite_info", this);
    }

    @Override
    public void onNotify(Notification notification) {
        String msgId = notification.mId;
        if ("base_biz_webview_event_set_download_object".equals(msgId)) {
            //设置下载相关的信息
            String json = notification.mBundleData.getString("json_value");
            try {
                downloadObject = new JSONObject(json);
                gameDetail.game = Game.parseGameInfoJSONObject(downloadObject);
                if (gameDetail.game == null || gameDetail.game.base == null) {
                    contentContainer.setVisibility(View.GONE);
                    Logger.warn("H5Page#SpecialDownloadPage setDownloadObject doesn't have gameInfo or baseInfo");
                    return;
                }
                contentContainer.setVisibility(View.VISIBLE);
                gameType = gameDetail.game.getGameType();
                int gameId = gameDetail.game.base.gameId;
                // pkgName stays "" when the game has no package info, and both the record lookup
                // and isCurrentRecord compare against that "".
                String pkgName = "";
                if (gameDetail.game.pkgBase != null) {
                    pkgName = gameDetail.game.pkgBase.pkgName;
                }
                // A stored record is preferred. Otherwise a new record is filled from the game's
                // id, package, name, file size, download URL and version code, and
                // hasExistingRecord keeps its former value.
                DownloadRecord record = getMergedRecord(gameId, pkgName);
                if (record != null) {
                    currentRecord = record;
                    hasExistingRecord = true;
                } else {
                    currentRecord = new DownloadRecord();
                    currentRecord.gameId = gameId;
                    currentRecord.pkgName = pkgName;
                    currentRecord.appName = gameDetail.game.base.name;
                    currentRecord.fileLength = gameDetail.game.getGameFileSize();
                    if (gameDetail.game.pkgBase != null) {
                        currentRecord.appUrl = gameDetail.game.pkgBase.downloadUrl;
                        currentRecord.versionCode = gameDetail.game.pkgBase.versionCode;
                    }
                }
                dispatchGuildInfoChanged();
            } catch (JSONException e) {
                // A malformed JSON string still refreshes the view with the state held before the
                // event, then logs.
                dispatchGuildInfoChanged();
                Logger.error();
            }
            // Runs after both success and a JSON failure, but not after the early return for a
            // missing game.
            progressView.setExtras(fromDetailNotification, notificationGameId, fromPage, downloadObject);
        } else if ("base_biz_download_event_new_download_task".equals(msgId)) {
            //有新的下载任务
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            // Only records of type 0 are taken up. The record is read again through
            // getMergedRecord so that packet totals are included, then the event's states are
            // copied. If storage has none, currentRecord becomes null and later events fail
            // isCurrentRecord until a new download object arrives.
            if (isCurrentRecord(record)) {
                if (record.type == 0) {
                    hasExistingRecord = true;
                    currentRecord = getMergedRecord(record.gameId, record.pkgName);
                    if (currentRecord != null) {
                        currentRecord.downloadState = record.downloadState;
                        currentRecord.errorState = record.errorState;
                        dispatchGuildInfoChanged();
                    }
                }
            }
        } else if ("base_biz_download_event_prepare".equals(msgId)) {
            //准备开始下载
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                currentRecord.downloadState = 0;
                currentRecord.errorState = record.errorState;
                dispatchGuildInfoChanged();
            }
        } else if ("base_biz_download_event_complete".equals(msgId)) {
            //下载完成
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                // The event's byte counts replace the values held, including any totals merged
                // from a packet record.
                currentRecord.downloadState = 3;
                currentRecord.errorState = record.errorState;
                currentRecord.downloadedBytes = record.downloadedBytes;
                currentRecord.fileLength = record.fileLength;
                dispatchGuildInfoChanged();
            }
        } else if ("base_biz_download_event_error".equals(msgId)) {
            //下载发生错误
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                currentRecord.downloadState = record.downloadState;
                currentRecord.errorState = record.errorState;
                dispatchGuildInfoChanged();
            }
        } else if ("base_biz_package_installed".equals(msgId)) {
            //软件安装成功
            InstalledGameInfo installedGameInfo = notification.mBundleData.getParcelable("installed_game_info");
            // 游戏类型
            if (currentRecord != null && currentRecord.gameId == installedGameInfo.gameId
                    && gameType == 1) {
                if (installedGameInfo.packageName.equals(currentRecord.pkgName)) {
                    hasExistingRecord = false;
                    currentRecord.downloadState = 3;
                    currentRecord.errorState = 100;
                    progressView.setEnabled(true);
                    dispatchGuildInfoChanged();
                }
            }

        } else if ("base_biz_package_start_extracting_data_package".equals(msgId)) {
            //开始解压数据包
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                // Extraction start disables the progress view. The clear-state event re-enables
                // it, and silent install disables it after dispatching.
                currentRecord.downloadState = 6;
                currentRecord.errorState = 100;
                progressView.setEnabled(false);
                dispatchGuildInfoChanged();
            }
        } else if ("base_biz_package_start_silent_install".equals(msgId)) {
            //开始静默安装
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                currentRecord.downloadState = 5;
                currentRecord.errorState = record.errorState;
                dispatchGuildInfoChanged();
                progressView.setEnabled(false);
            }
        } else if ("base_biz_package_clear_installing_or_extracting_state".equals(msgId)) {
            //清除正在安装或者解压状态
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                currentRecord.downloadState = 3;
                currentRecord.errorState = record.errorState;
                dispatchGuildInfoChanged();
                progressView.setEnabled(true);
            }
        } else if ("base_biz_download_event_receive_file_length".equals(msgId)) {
            //获取到文件长度
            DownloadEventData eventData = notification.mBundleData.getParcelable("download_event_data");
            // File-length, resume and progress events carry DownloadEventData, so their record
            // comes from eventData.downloadRecord.
            if (isCurrentRecord(eventData.downloadRecord)) {
                currentRecord.downloadState = 1;
                dispatchGuildInfoChanged();
            }
        } else if ("base_biz_download_event_pause".equals(msgId)) {
            //下载暂停
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                currentRecord.downloadState = 2;
                dispatchGuildInfoChanged();
            }
        } else if ("base_biz_download_event_resume".equals(msgId)) {
            //下载恢复
            DownloadEventData eventData = notification.mBundleData.getParcelable("download_event_data");
            if (isCurrentRecord(eventData.downloadRecord)) {
                currentRecord.downloadState = 0;
                dispatchGuildInfoChanged();
            }
        } else if ("base_biz_download_event_cancel".equals(msgId)) {
            //下载取消
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                // A cancel changes no field and only makes the view show the current record again.
                dispatchGuildInfoChanged();
            }
        } else if ("base_biz_delete_download_record_complete".equals(msgId)) {
            //删除下载记录完成
            if (currentRecord != null) {
                DownloadRecord record = new DownloadRecord();
                record.versionCode = currentRecord.versionCode;
                record.gameId = currentRecord.gameId;
                record.pkgName = currentRecord.pkgName;
                record.appName = currentRecord.appName;
                record.appUrl = currentRecord.appUrl;
                currentRecord = record;

                hasExistingRecord = false;
                dispatchGuildInfoChanged();
            }
        } else if ("base_biz_download_event_progress_update".equals(msgId)) {
            DownloadEventData eventData = notification.mBundleData.getParcelable("download_event_data");
            if (isCurrentRecord(eventData.downloadRecord)) {
                currentRecord.downloadState = 1;
                currentRecord.errorState = 100;
                // For example, an event with 30 of 120 bytes sets those two fields and pushes them
                // on with state 1 and error state 100.
                currentRecord.downloadedBytes = eventData.downloadedBytes;
                currentRecord.fileLength = eventData.fileLength;
                dispatchGuildInfoChanged();
            }
        } else if ("base_biz_package_extracting_data_package".equals(msgId)) {
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            int currentProgress = notification.mBundleData.getInt("progress");
            if (isCurrentRecord(record)) {
                // The event's own record object replaces currentRecord without merging with any
                // packet record. The reported progress is stored in the field and passed on with
                // every later dispatch.
                currentRecord = record;
                currentRecord.downloadState = 6;
                this.progress = currentProgress;
                dispatchGuildInfoChanged();
            }
        } else if ("base_biz_download_event_retry".equals(msgId)) {
            int gameId = notification.mBundleData.getInt("gameId");
            notification.mBundleData.getString("pkgName");
            // A retry event is matched by game id only. The package name is read but not compared.
            if (currentRecord != null && currentRecord.gameId == gameId) {
                retryBundle = notification.mBundleData;
                currentRecord.errorState = 300;
                dispatchGuildInfoChanged();
            }
        } else if ("base_biz_download_event_pending".equals(msgId)) {
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                currentRecord.downloadState = 8;
                currentRecord.errorState = record.errorState;
                dispatchGuildInfoChanged();
            }
        } else if ("base_biz_download_event_queue".equals(msgId)) {
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                currentRecord.downloadState = 7;
                currentRecord.errorState = record.errorState;
                dispatchGuildInfoChanged();
            }
        } else if ("base_biz_download_event_stop".equals(msgId)) {
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                currentRecord.downloadState = record.downloadState;
                currentRecord.errorState = record.errorState;
                dispatchGuildInfoChanged();
            }
        } else if ("base_biz_webview_event_set_favorite_info".equals(msgId)) {
            try {
                String json = notification.mBundleData.getString("json_value");
                // Parses the favorite info, makes this page the menu's primary handler and looks
                // up whether its contentId is a favorite. Any exception is only logged, so fields
                // assigned before the failing step keep their new values.
                favoriteParameter = BrivoViaClientJSBridge.getFavoriteParameter(new JSONObject(json));
                cache.primaryHandler = this;
                String contentId = favoriteParameter.contentId;
                isFavorite = FavoriteHelper.isFavorite(contentId);
            } catch (Exception e) {
                Logger.warning();
            }
        } else {
            super.onNotify(notification);
        }
    }

    private boolean isCurrentRecord(DownloadRecord record) {
        // Both records must be non-null and match on game id and package name. For example, a
        // current record (42, "a.b") and an event record (42, "a.c") do not match, so the event is
        // ignored.
        return (record != null && null != currentRecord && record.gameId == currentRecord.gameId && record.pkgName.equals(currentRecord.pkgName));
    }

    private DownloadRecord getMergedRecord(int gameId, String pkgName) {
        // Returns the main record, or null when storage has none.
        DownloadRecord mainRecord = downloadRecordManager.findRecord(gameId, pkgName);
        DownloadRecord packetRecord = downloadRecordManager.findPacketRecord(gameId, pkgName);
        // 此处修改了DownloadRecord中downloadedBytes，fileLength和downloadState的值
        if (mainRecord != null && packetRecord != null && mainRecord.fileLength > 0 && packetRecord.fileLength > 0) {
            mainRecord.downloadedBytes += packetRecord.downloadedBytes;
            mainRecord.fileLength += packetRecord.fileLength;
            if (mainRecord.downloadState == 3
                    && packetRecord.downloadState != 3) {
                mainRecord.downloadState = packetRecord.downloadState;
            }
        }
        return mainRecord;
    }

    @Override
    public final void share() {
        // Does nothing when the fragment is not attached. The statistics action comes from the
        // innerUrl query: sceneId is checked first, then gameId, and neither match leaves the
        // action as fillStatInfo set it.
        if (isAdded()) {
            ShareHelper.fillStatInfo(shareParameter);
            if (null != shareParameter) {
                if (null != Uri.parse(shareParameter.getString("innerUrl")).getQueryParameter("sceneId")) {
                    shareParameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`lbxq_fxtc``");
                } else if (null != Uri.parse(shareParameter.getString("innerUrl")).getQueryParameter("gameId")) {
                    shareParameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`zxxq_fxtc``");
                }
            }
            ShareUtils.share(getActivity(), shareParameter);
        }
    }
}
