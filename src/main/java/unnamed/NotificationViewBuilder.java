/*
 * Holds notification display settings in public fields that the caller fills in, then turns them
 * into a RemoteViews for the custom download layout. Each call to buildRemoteViews sets the
 * visibility of every optional view and writes text or images only for views left visible.
 * setPauseAction prepares the PendingIntent the pause button fires, so it has to be called before
 * building for a visible button to respond.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import cn.brivovia.gamemanager.download.DownloadService;

/**
 * 自定义通知栏下载视图
 */
public final class NotificationViewBuilder {

    public String title = "";
    /**
     * 文字内容
     */
    public String content = "";
    /**
     * msg1 数量大小
     */
    public String sizeText = "";
    /**
     * msg2
     */
    public String footer = "";

    /**
     * 暂停/继续
     */
    public String pauseLabel = "暂停";

    /**
     * Set by setPauseAction; while null, the visible button has no click action.
     */
    public PendingIntent pauseIntent = null;

    public int iconResId = R.drawable.ng_logo_circle;
    /**
     * 进度条
     */
    public int progress = 0;
    /**
     * 暂停继续(仅Android3.0+支持)
     */
    public int pauseVisibility = View.GONE;
    /**
     * 进度条
     */
    public int progressVisibility = View.GONE;
    /**
     * 文字内容
     */
    public int contentVisibility = View.VISIBLE;
    /**
     * 数量大小
     */
    public int sizeVisibility = View.VISIBLE;
    /**
     * 网络类型图标
     */
    public int networkIconVisibility = View.GONE;
    /**
     * 额外内容
     */
    public int extraVisibility = View.GONE;

    private Context context;

    public NotificationViewBuilder(Context context) {
        this.context = context;
    }

    public final RemoteViews buildRemoteViews() {
        RemoteViews result = new RemoteViews(context.getPackageName(), R.layout.ng_notification_custom);
        result.setTextViewText(R.id.title, title);

        // 文字内容
        result.setViewVisibility(R.id.content, contentVisibility);
        if (contentVisibility == View.VISIBLE) {
            result.setTextViewText(R.id.content, content);
        }

        // msg2
        result.setTextViewText(R.id.msg2, footer);

        // pause
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Changes the field itself below API 11, so the button stays hidden on every later
            // build from this builder.
            pauseVisibility = View.GONE;
        }
        result.setViewVisibility(R.id.pause, pauseVisibility);
        if (pauseVisibility == View.VISIBLE) {
            result.setTextViewText(R.id.pause, pauseLabel);
            if (pauseIntent != null) {
                result.setOnClickPendingIntent(R.id.pause, pauseIntent);
            }
        }

        // icon
        result.setImageViewResource(R.id.icon, iconResId);

        // 数量大小
        result.setViewVisibility(R.id.msg1, sizeVisibility);
        if (sizeVisibility == View.VISIBLE) {
            result.setTextViewText(R.id.msg1, sizeText);
        }

        // 进度条
        result.setViewVisibility(R.id.progressBarLayout, progressVisibility);
        if (progressVisibility == View.VISIBLE) {
            // The max is fixed at 100, so progress is a percentage from 0 to 100.
            result.setProgressBar(R.id.progressBar, 100, progress, false);
        }

        // 网络类型
        result.setViewVisibility(R.id.network, networkIconVisibility);
        if (networkIconVisibility == View.VISIBLE) {
            // Wi-Fi shows one icon and a mobile state shows another; any other state hides the
            // icon even though networkIconVisibility asked for it.
            NetworkState state = NetworkUtil.getNetworkState();
            if (state == NetworkState.WIFI) {
                result.setImageViewResource(R.id.network, R.drawable.ng_notification_wifi);

            } else if (state.isMobile()) {
                result.setImageViewResource(R.id.network, R.drawable.ng_notification_g);

            } else {
                result.setViewVisibility(R.id.network, View.GONE);
            }
        }

        // extra
        result.setViewVisibility(R.id.extra, extraVisibility);
        return result;
    }

    /**
     * 设置暂停/继续按钮btn action
     *
     * @param btnAction 按钮动作
     * @param gameId 游戏id
     * @param pkgName 包名
     */
    public final void setPauseAction(int btnAction, int gameId, String pkgName) {
        Intent actionIntent = new Intent(context, DownloadService.class);
        actionIntent.putExtra("notify_btn_action", btnAction);
        actionIntent.putExtra("gameId", gameId);
        actionIntent.putExtra("pkgName", pkgName);
        // The type makes intents for different games differ under Intent.filterEquals, so with
        // request code 0 each game keeps its own PendingIntent.
        actionIntent.setType(String.valueOf(gameId));

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
        // latest btnAction is the one delivered.
        pauseIntent = PendingIntent.getService(context, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
