/*
 * Drives a download button that picks its label, status, left icon and progress style from a
 * download record, a record error, or the installed-package state. updateState writes status,
 * buttonText and progressMode, and onProgressChanged reuses buttonText and progressMode later, so
 * progress updates keep the label that updateState last chose. init uses the current status, the
 * notification preferences and the stat fields to fill the click statistics. It rewrites matching
 * entries of the extraData JSON array, then posts a ShowActionTask on the UI thread through
 * submitAction. release drops the page's data, and after that init no longer submits anything.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.library.stat.StatInfo;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.DownloadState;
import unnamed.ShowActionTask;
import unnamed.ShimmerTextView;
import unnamed.FollowManager;
import unnamed.DownloadStateHelper;
import unnamed.SettingsManager;
import unnamed.Logger;
import unnamed.TaskRunner;
import unnamed.ViewHelper;
import unnamed.ToastUtil3;

public class DownloadProgressView extends ShimmerTextView {
    /**
     * Only MODE_PERCENT changes the behaviour here: it picks the progress-bar background and the
     * percentage text, and every other mode is handled the same text way.
     */
    public static final class ProgressMode {
        public static final int MODE_PERCENT = 1;   // 进度模式_百分比
        public static final int MODE_TEXT = 2;      // 进度模式_文字
        public static final int MODE_ALT = 3;       // 进度模式_替代模式
        public static final int MODE_OTHER = 4;     // 进度模式_其它

        private static final int[] VALUES = {MODE_PERCENT, MODE_TEXT, MODE_ALT, MODE_OTHER};

        protected ProgressMode() {
        }
    }

    /**
     * Read by updateState before it is overwritten, so a previous value of 0 or NONE marks the
     * next progress as a new task.
     */
    public int status = DownloadState.NONE;  // 当前状态
    /**
     * Kept between calls because onProgressChanged prefixes every percentage with it.
     */
    private String buttonText = "";          // 显示文案
    private int progressMode = ProgressMode.MODE_TEXT;  // 进度显示模式
    /**
     * Overwritten only when the record has a positive fileLength, so otherwise the size from an
     * earlier call stays and is still shown.
     */
    private long totalBytes = 0;             // 下载总字节数
    public DownloadRecord downloadRecord;
    public GameDetail gameDetail;

    public Boolean showProgress = false;
    /**
     * Written only by setExtras; updateState takes its own sourceType parameter, which hides this
     * field.
     */
    public int sourceType = 0;
    public int progress2 = -1;

    /**
     * -1 means unset; any other value makes init take the a1 source from FollowManager.
     */
    public int statType = -1;// 下载统计参数

    public Object extraData;

    public DownloadProgressView(Context context) {
        super(context);
        init2();
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2();
    }

    private void init2() {
        // The green colour only lasts until the first updateState, which replaces the background
        // with a progress drawable.
        this.setBackgroundColor(getContext().getResources().getColor(R.color.main_green));
    }

    /**
     * 显示文案与状态
     */
    public final void updateState(int sourceType, DownloadRecord downloadRecord, boolean isDownloadRecord, GameDetail gameDetail, float downloadProgress) {
        // The first branch is on sourceType: 1 reads the record (or, when isDownloadRecord is
        // false, the package state), 0 shows the pending text, and any other value shows open.
        // downloadRecord must be non-null when sourceType is 1.
        int resId = R.drawable.download_progress_icon_default;         // 默认图标
        boolean isNew = false;          // 是否是新任务

        // This must be computed before any branch assigns status, since it describes the task as
        // it was on the previous call.
        if (status == 0 || status == DownloadState.NONE) {
            isNew = true;
        }

        this.downloadRecord = downloadRecord;
        this.gameDetail = gameDetail;

        if (sourceType == 1) {// 是否包含状态

            this.setEnabled(true);

            if (isDownloadRecord) { // 下载记录

                // 100 is the only errorState that lets downloadState decide the label.
                if (downloadRecord.errorState != 100) {   // 下载错误类型

                    switch (downloadRecord.errorState) {
                        // 200 falls through, so it gets the same retry result as 302, 400 and the
                        // default case.
                        case 200:

                        case 302:
                        case 400:

                            buttonText = "重试";
                            status = DownloadState.RETRY;
                            progressMode = ProgressMode.MODE_TEXT;
                            break;

                        case 401:
                        case 501:

                            reset();
                            buttonText = "安装";
                            status = DownloadState.INSTALL;
                            progressMode = ProgressMode.MODE_TEXT;
                            resId = R.drawable.detail_btn_icon_install;
                            break;

                        // An errorState of 300 is shown as a waiting download with a cancel icon
                        // and a percentage, not as an error.
                        case 300:
                            buttonText = "";
                            status = DownloadState.WAITING;
                            resId = R.drawable.detail_btn_icon_cancel;
                            progressMode = ProgressMode.MODE_PERCENT;
                            break;

                        default:
                            buttonText = "重试";
                            status = DownloadState.RETRY;
                            progressMode = ProgressMode.MODE_TEXT;
                            break;
                    }

                } else {

                    // For example, downloadState 2 gives READY with a percentage, isNew forced
                    // true, and active cleared at the end; 3 gives install; any value not listed
                    // gives open.
                    switch (downloadRecord.downloadState) {
                        case -1:
                            reset();
                            buttonText = "下载游戏";
                            status = DownloadState.DOWNLOAD;
                            resId = R.drawable.detail_btn_icon_download;
                            progressMode = ProgressMode.MODE_TEXT;
                            break;

                        case 0:
                        case 1:
                        case 7:
                        case 8:
                            buttonText = "";
                            status = DownloadState.WAITING;
                            resId = R.drawable.detail_btn_icon_cancel;
                            progressMode = ProgressMode.MODE_PERCENT;

                            break;

                        case 2:
                        case 9:
                            buttonText = "";
                            status = DownloadState.READY;
                            progressMode = ProgressMode.MODE_PERCENT;
                            // Forces the progress to be treated as new even if the previous status
                            // was something else.
                            isNew = true;
                            break;

                        case 3:
                            reset();
                            buttonText = "安装";
                            status = DownloadState.INSTALL;
                            resId = R.drawable.detail_btn_icon_install;
                            progressMode = ProgressMode.MODE_ALT;
                            break;

                        case 5:
                            buttonText = "安装中...";
                            status = DownloadState.INSTALLING;
                            resId = R.drawable.detail_btn_icon_install;
                            progressMode = ProgressMode.MODE_TEXT;
                            break;

                        case 6:
                            buttonText = "解压中";
                            status = DownloadState.UNZIPPING;
                            // resId 0 means no left icon is drawn.
                            resId = 0;
                            progressMode = ProgressMode.MODE_PERCENT;
                            break;

                        case 4:
                            buttonText = "重试";
                            status = DownloadState.RETRY;
                            progressMode = ProgressMode.MODE_TEXT;
                            break;

                        default:
                            reset();
                            buttonText = "打开";
                            status = DownloadState.OPEN;
                            resId = R.drawable.detail_btn_icon_open;
                            progressMode = ProgressMode.MODE_ALT;
                            break;
                    }
                }


            } else {
                // 获取包状态
                String pkgState = DownloadStateHelper.getPackageState(downloadRecord.gameId, downloadRecord.pkgName, downloadRecord.versionCode);
                // pkgState is compared as a string. An unknown value only clears the icon, so
                // buttonText, status and progressMode keep whatever the previous call set.
                if ("0".equals(pkgState)) { // 未安装
                    // A null gameDetail always leads to the plain download label.
                    if (gameDetail != null && gameDetail.game.pkgBase.isOld) {
                        buttonText = "下载旧版，等待开测";
                        status = DownloadState.OLD_VERSION_TEST;
                    } else {
                        buttonText = "下载游戏";
                        status = DownloadState.DOWNLOAD;
                    }

                    reset();

                    resId = R.drawable.detail_btn_icon_download;
                    progressMode = ProgressMode.MODE_TEXT;
                } else if ("300".equals(pkgState)) { // 已安装
                    buttonText = "打开";
                    status = DownloadState.OPEN;
                    resId = R.drawable.detail_btn_icon_open;
                    progressMode = ProgressMode.MODE_TEXT;
                } else if ("200".equals(pkgState)) { // 安装中
                    buttonText = "安装中...";
                    status = DownloadState.INSTALLING;
                    // Disabling here overrides the setEnabled(true) done when the sourceType
                    // branch was entered.
                    setEnabled(false);
                    progressMode = ProgressMode.MODE_TEXT;
                    resId = 0;
                } else if ("301".equals(pkgState)) {//可升级
                    buttonText = "升级";
                    status = DownloadState.UPGRADE;
                    resId = R.drawable.detail_btn_icon_upgrade;
                    progressMode = ProgressMode.MODE_TEXT;
                } else {
                    resId = 0;
                }
            }

        } else if (sourceType == 0) {
            // 状态——Coming Soon
            buttonText = "即将开放下载，请先订阅游戏";
            status = DownloadState.PENDING;
            progressMode = ProgressMode.MODE_TEXT;
            this.setEnabled(false);
            resId = 0;
        } else {
            // 这个状态的时候打开
            buttonText = "打开";
            status = DownloadState.OPEN;
            progressMode = ProgressMode.MODE_TEXT;
            this.setEnabled(true);
            resId = 0;
        }

        Drawable buttonLeftDrawable = null;
        // With resId 0 the drawable stays null, and passing null below removes any icon left from
        // the previous state.
        if (resId != 0) {
            buttonLeftDrawable = this.getContext().getResources().getDrawable(resId);
        }

        int txtPadding = this.getContext().getResources().getDimensionPixelSize(R.dimen.download_btn_txt_padding);
        textView.setCompoundDrawablesWithIntrinsicBounds(buttonLeftDrawable, null, null, null);
        textView.setCompoundDrawablePadding(txtPadding);

        // 设置进度背景图片
        Drawable progressBg = getContext().getResources().getDrawable(
                progressMode == ProgressMode.MODE_PERCENT ?
                        R.drawable.download_progress_bar : R.drawable.download_progress_btn
        );

        // MODE_PERCENT uses the bar drawable, and all other modes use the plain button drawable.
        ViewHelper.setViewBackground(this, progressBg);

        // 设置进度
        if (downloadRecord != null && downloadRecord.fileLength > 0) {
            totalBytes = downloadRecord.fileLength;
        }

        if (progressMode == ProgressMode.MODE_PERCENT) {
            // A passed value above -1 wins, for example 42.5 gives "(42.50%)" after an empty
            // waiting label; -1 makes it compute the value from downloadedBytes and fileLength,
            // and with no record it falls back to 0.
            float tempProgress = downloadProgress > -1.0F ? downloadProgress : (downloadRecord != null ? (float) ToastUtil3.percent(downloadRecord.downloadedBytes, downloadRecord.fileLength) : 0);
            String percentText = buttonText + "(" + String.format("%.2f", tempProgress) + "%)";
            setText(percentText);

            // Passed on the 0–100 scale; the override below divides by 100, so 42.5 reaches the
            // parent as 0.425.
            this.setProgress(tempProgress, isNew);   // 设置进度
        } else {
            // Only the download, old-version and upgrade labels get the formatted totalBytes
            // appended in brackets.
            if (status == DownloadState.DOWNLOAD || status == DownloadState.OLD_VERSION_TEST || status == DownloadState.UPGRADE) {
                setText(buttonText + "(" + ToastUtil3.formatSize(totalBytes) + ")");
            } else {
                setText(buttonText);
            }
        }

        if (status == DownloadState.READY) {
            // active is a parent field; it is cleared after setProgress so that the READY state
            // ends up inactive.
            active = false;
        }
    }

    /**
     * Only stores the statistics context; it does not redraw the button, so updateState must be
     * called again to change what is shown.
     */
    public final void setExtras(boolean showProgress, int sourceType, String actionLabel, Object extraData) {
        this.showProgress = showProgress;
        this.sourceType = sourceType;
        this.actionLabel = actionLabel;
        this.extraData = extraData;
    }

    public String actionLabel;  // 统计用
    public StatInfo statInfo;
    public String fromPage;          // 打开详情页的来源页, 统计用
    public Object statObject;        // 来源页带来的统计 JSON
    public int followType = -1;      // 关注提醒类型, -1 为无
    public int alarmType = -1;       // 专题页的关注提醒类型, -1 为无
    public int lastGameId = -1;      // 上一个游戏, -1 为无
    public int notificationId;       // 打开专题页的通知
    public boolean fromNotification;

    /** Starts the download of the shown game, with the click statistics. */
    public final void startDownload() {
        // Runs the same click-statistics path as init, including the submit.
        init();
    }

    public final void startDownload(Game game, Object extraData) {
        submitAction(game, extraData);
    }

    /** Lets go of the page's data when the page goes away. */
    public final void release() {
        // After this, init skips submitAction because gameDetail is null.
        downloadRecord = null;
        gameDetail = null;
        extraData = null;
    }

    /***
     * 添加点击的统计
     */
    public final void init() {

        // Stays btn_down only for the download and old-version states; every other status reports
        // btn_upgrade with actionLabel as a1.
        String action = "btn_down";
        String a2 = "";
        // a2 is the game id, or empty when there is no record.
        if (null != downloadRecord) {
            a2 = String.valueOf(downloadRecord.gameId);
        }

        String a3 = "";
        boolean fromNotice = SettingsManager.getInstance().getPreferences().getBoolean("pref_key_from_notifictions_detail", false);
        boolean fromSpecialNotice = SettingsManager.getInstance().getPreferences().getBoolean("pref_key_from_notifictions_special", false);
        int notice = SettingsManager.getInstance().getPreferences().getInt("pref_key_from_notifictions_id", 0);

        String a1;
        // The source is chosen in this order: special-topic notice, then detail notice, then
        // statType, then actionLabel. For both notice cases a3 is the stored notification id.
        if (DownloadState.DOWNLOAD == status || status == DownloadState.OLD_VERSION_TEST) {
            if (fromSpecialNotice) {
                a1 = "xqy_zt_xx"; // 详情页，通知专题
                a3 = String.valueOf(notice);
            } else if (fromNotice) {
                a1 = "xqy_xx";     // 详情页，通知
                a3 = String.valueOf(notice);
            } else if (-1 != statType) {
                FollowManager.prepare();
                a1 = FollowManager.getSource();
            } else {
                a1 = actionLabel;
                a3 = statInfo != null ? statInfo.a3 : "";
            }
        } else {
            a1 = actionLabel;   // 其它下载状态
            action = "btn_upgrade";
        }

        if (null != extraData) {
            try {
                // extraData's text must parse as a JSON array. Only entries whose action is
                // btn_down get overwritten, and a parse failure is logged and leaves extraData as
                // it was.
                JSONArray array = new JSONArray(extraData.toString());

                for (int i = 0; i < array.length(); i++) {
                    if ("btn_down".equals(array.getJSONObject(i).optString("action"))) {
                        array.getJSONObject(i).put("action", action);
                        array.getJSONObject(i).put("a1", a1);
                        array.getJSONObject(i).put("a2", a2);
                        array.getJSONObject(i).put("a3", a3);
                    }
                }

                // The field now holds the JSONArray itself, so a later call parses its toString
                // again.
                extraData = array;
            } catch (JSONException e) {
                Logger.logError();
            }
        }

        // Cleared on every click, whether or not a submit follows.
        SettingsManager.getInstance().getPreferences().putInt("pref_key_from_search_action", 0);   // 重置
        // 提交点击统计
        if (gameDetail != null) {
            // Uses the page's game; without gameDetail the statistics are prepared but never sent.
            submitAction(gameDetail.game, extraData);
        }
    }

    public final void submitAction(Game game, Object extraData) {
        // Posts the task to the UI thread instead of running it inline.
        TaskRunner.runOnUiThread(new ShowActionTask(this, game, extraData));
    }

    @Override
    public final void onProgressChanged(float progress) {
        if (progressMode == ProgressMode.MODE_PERCENT) {
            // progress arrives on the parent's 0–1 scale and is multiplied by 100 here. For
            // example, 0.425 becomes "42.50", which is the reverse of the division in setProgress.
            String percentText = buttonText + "(" + String.format("%.2f", (progress * 10000 * 1.0F / 100)) + "%)";
            setText(percentText);
        }
    }

    @Override
    public final void setProgress(float progress, boolean movingRight) {
        // Converts the 0–100 value that updateState passes into the 0–1 scale the parent uses.
        super.setProgress(progress / 100, movingRight);
    }
}
