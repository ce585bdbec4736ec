/*
 * Binds ranked game rows that carry download buttons, and turns button taps into download actions.
 * getView fills a recycled row from items, choosing the rank badge, activity icons and either the
 * hot-value area or the download-progress area by the item and the mode field. Each bind gives the
 * download button a fresh DownloadClickListener. That listener reads the button's state and label
 * to pick pause, continue, retry, download, book, open, upgrade, delete or re-extract. Booking
 * goes through performDownloadAction, which may route through sign-in with DownloadSignInCallback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.RecyclingImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public final class DownloadListAdapter extends DownloadBaseAdapter {

    /**
     * Must be set before the list asks for its count, since getCount, getItem and getView read it
     * directly.
     */
    public List<DownLoadItemDataWrapper> items;

    /**
     * 列表样式标识
     */
    public String mode = "yb";

    private final DownloadProgressUpdater downloadHelper; // 处理下载进度更新
    private final ImageLoaderFacade imageManager;
    private final ImageOptions.DisplayOptions imageOptions;
    /**
     * Used for string and resource lookups while binding, and read by DownloadSignInCallback to
     * restore the button label.
     */
    BrivoViaClientApplication app;
    private Context context;

    /**
     * 统计来源
     */
    public String statSource;

    public DownloadListAdapter(Context context) {
        super(context);
        this.context = context;
        app = BrivoViaClientApplication.getInstance();
        imageManager = ImageLoaderFacade.getInstance();
        imageOptions = ImageOptionsFactory.getRoundedAlphaOptions(10);

        downloadHelper = DownloadProgressUpdater.getInstance();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are just positions, so they don't follow an item when the list contents change.
        return position;
    }

    @Override
    public final List<DownLoadItemDataWrapper> getItems() {
        return items;
    }

    /**
     * 用于数据样式的显示处理
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DownloadViewHolder viewHolder;
        // A row is inflated once and its views cached in a DownloadViewHolder tag. A recycled row
        // reuses the holder, which is why every branch below sets visibility and drawables in both
        // directions.
        if (convertView == null) {
            viewHolder = new DownloadViewHolder();
            // Inflated without a parent, so the layout root's XML layout params are not applied
            // here.
            convertView = LayoutInflater.from(context).inflate(R.layout.module_my_game_update_cell, null);
            viewHolder.rankText = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.iconImage = (RecyclingImageView) convertView.findViewById(R.id.game_icon);
            viewHolder.giftTipView = convertView.findViewById(R.id.game_icon_tip_img_container);
            viewHolder.hotTipImage = (NGImageView) convertView.findViewById(R.id.tv_hot_tip);
            viewHolder.gameNameText = (TextView) convertView.findViewById(R.id.tv_game_name);
            viewHolder.statusImage = (NGImageView) convertView.findViewById(R.id.game_status_img);
            viewHolder.hotRiseLayout = (LinearLayout) convertView.findViewById(R.id.hot_rise);
            viewHolder.gameTypeText = (TextView) convertView.findViewById(R.id.game_status_name);
            viewHolder.hotContentText = (TextView) convertView.findViewById(R.id.tv_hot_content);
            viewHolder.downloadRiseLayout = (LinearLayout) convertView.findViewById(R.id.container_down_rise);
            viewHolder.downloadIcon = (RecyclingImageView) convertView.findViewById(R.id.rri_downlist_icon);
            viewHolder.progressText = (TextView) convertView.findViewById(R.id.tv_progress);
            viewHolder.downloadButton = (CircularProgressButton) convertView.findViewById(R.id.ng_progress_button_yellow);
            viewHolder.progressTextView = (SmoothProgressTextView) convertView.findViewById(R.id.pb_download_progress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DownloadViewHolder) convertView.getTag();
        }

        // A position past the end of items returns the row unbound.
        if (position < items.size()) {
            DownLoadItemDataWrapper item = items.get(position);
            // A new listener per bind captures this row's item and position, replacing the one
            // left from the row's previous use.
            viewHolder.downloadButton.setOnClickListener(new DownloadClickListener(item, position));

            // The first three rows show medal drawables with empty text; from position 3 on, the
            // text is the 1-based rank, e.g. position 3 shows "4".
            if (position == 0) {
                viewHolder.rankText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_rank_one, 0, 0, 0);
                viewHolder.rankText.setText("");
            } else if (position == 1) {
                viewHolder.rankText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_rank_two, 0, 0, 0);
                viewHolder.rankText.setText("");
            } else if (position == 2) {
                viewHolder.rankText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_rank_three, 0, 0, 0);
                viewHolder.rankText.setText("");
            } else {
                viewHolder.rankText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewHolder.rankText.setText(String.valueOf(position + 1));
            }

            if (viewHolder.iconImage != null) {
                viewHolder.iconImage.loadImage(item.getAppIconUrl(), imageOptions, null);
            }
            if (item.hasGift()) {
                viewHolder.giftTipView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.giftTipView.setVisibility(View.GONE);
            }

            // 热区活动
            if (!TextUtils.isEmpty(item.getActivityIconUrl(true))) {
                viewHolder.hotTipImage.setVisibility(View.VISIBLE);
                ImageDisplayHelper.displayImage(viewHolder.hotTipImage,
                        item.getActivityIconUrl(true),
                        R.drawable.bg_splash_image_default);
            } else {
                viewHolder.hotTipImage.setVisibility(View.GONE);
            }

            viewHolder.gameNameText.setText(item.getGameName());

            // 领码 / 亮码活动
            if (item.hasActiCode()) { // 领码活动
                // Code activities take priority; the non-hot activity icon is only tried when
                // hasActiCode is false.
                viewHolder.statusImage.setVisibility(View.VISIBLE);
                viewHolder.statusImage.setImageResource(R.drawable.ic_gift_mode);
            } else if (!TextUtils.isEmpty(item.getActivityIconUrl(false))) {
                viewHolder.statusImage.setVisibility(View.VISIBLE);
                ImageDisplayHelper.displayImage(viewHolder.statusImage,
                        item.getActivityIconUrl(false),
                        R.drawable.recommend_pc);
            } else { // 无活动
                viewHolder.statusImage.setVisibility(View.GONE);
            }

            // Mode "xyqdb" uses the second type text; every other mode, including the default
            // "yb", uses getTvGameTypeText(true).
            if ("xyqdb".equals(mode)) {
                viewHolder.gameTypeText.setText(item.getTvGameTypeText2());
            } else {
                viewHolder.gameTypeText.setText(item.getTvGameTypeText(true));
            }

            // Without a download record the row shows the hot or recommend area; with one it shows
            // the download progress area instead.
            if (item.getDownloadRecord() == null) {
                viewHolder.hotRiseLayout.setVisibility(View.VISIBLE);
                viewHolder.downloadRiseLayout.setVisibility(View.GONE);
                // 更新所需的文案显示
                if ("yb".equals(mode) || "zxb".equals(mode)) {
                    viewHolder.hotContentText.setText(item.getRecommendContent());
                    viewHolder.hotContentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    String hotValue = item.getHotValue();
                    // In "xyqdb" mode the label is the activation string, otherwise the hot-value
                    // string. An empty hot value clears both the text and the icon.
                    if (!TextUtils.isEmpty(hotValue)) {
                        // 拼接  热度: 100
                        String hotLable = "xyqdb".equals(mode) ?
                                app.getString(R.string.game_download_activation)
                                        + ":"
                                : app.getString(R.string.game_download_hot_value)
                                        + ":";
                        viewHolder.hotContentText.setText(hotLable + hotValue);
                        // The sign of the trend picks the right-side icon: 3 gives ic_rise, -1
                        // gives ic_fall and 0 keeps ic_line.
                        int trend = item.getTrend();
                        int resId = R.drawable.ic_line;
                        if (trend > 0) {
                            resId = R.drawable.ic_rise;
                        } else if (trend < 0) {
                            resId = R.drawable.ic_fall;
                        }
                        // 设置涨跌的图标
                        viewHolder.hotContentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                    } else {
                        viewHolder.hotContentText.setText("");
                        viewHolder.hotContentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            } else {
                viewHolder.hotRiseLayout.setVisibility(View.GONE);
                viewHolder.downloadRiseLayout.setVisibility(View.VISIBLE);
                downloadHelper.bindStatusText(viewHolder.progressText, viewHolder.downloadIcon, item.getDownloadRecord(),
                        item.getBundleData(), item.getCurSpeed());
            }
            // applyButtonErrorState receives the follow flag as 1 or 0. Only when it returns false
            // does the progress helper bind the button normally.
            if (!ViewHelper.applyButtonErrorState(item.getGameType(),
                    item.isFollowEnable() ? 1 : 0, item.isFollow(), viewHolder.downloadButton,
                    viewHolder.progressTextView, app.getResources())) {
                downloadHelper.bindButton(viewHolder.downloadButton, viewHolder.progressTextView, item);
            }
        }
        return convertView;
    }

    /**
     * 预约按钮点击处理，未登录时先弹出登录
     *
     * @param item   业务实体对象
     * @param button 按钮
     */
    @Override
    public final void performDownloadAction(DownLoadItemDataWrapper item, CircularProgressButton button) {
        // A game id of 0 or less does nothing. Otherwise the button is disabled with the loading
        // label before booking or sign-in, and the btn_bookonlinegame stat is logged on either
        // path, with its fields joined by backticks.
        int ucid = item.getGameId();
        if (ucid > 0) {
            button.setEnabled(false);
            button.setText(app.getString(R.string.download_loading));
            // bookGame runs at once only when the user is logged in and isAccountReady returns
            // false. Every other case registers a DownloadSignInCallback with a login request
            // carrying the download title and hint. That callback books on success, or re-enables
            // the button with the order label.
            if (LoginManager.getInstance().isLoggedIn() && !LoginManager.getInstance().isAccountReady()) {
                bookGame(item, button);
            } else {
                StatisticsTracker.getInstance().logClick("btn_signindialog", "gz", "", "");
                LoginRequest request = new LoginRequest(1);
                request.title = app.getString(R.string.download_login_title);
                request.message = app.getString(R.string.download_login_hint);
                request.source = "floatview";
                LoginManager.getInstance().setCallback(new DownloadSignInCallback(this, request, item, button));
            }

            StatisticsTracker.getInstance().logRaw("btn_bookonlinegame`" + statSource + "`" + ucid + "`");
        }
    }

    /**
     * Click handler for one row's download button, holding the item and the row position captured
     * when the row was bound.
     */
    final class DownloadClickListener implements View.OnClickListener {

        private DownLoadItemDataWrapper item;

        private int position;

        public DownloadClickListener(DownLoadItemDataWrapper item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            // 基础数据为空
            if (item == null || item.isContentNull()) {
                return;
            }

            DownloadRecord downloadRecord = item.getDownloadRecord();
            // 游戏ucid
            int ucid = item.getGameId();
            // 获取pkgName用于打开游戏
            String pkgName = item.getPkgName();
            String gameId = item.getGameIdStr();
            // The click stat's index is position plus positionOffset, e.g. row 4 with an offset of
            // 10 records 14.
            ShareHelper.recordClick(statSection, statTab, gameId, null, String.valueOf(position + positionOffset));

            CircularProgressButton btn = (CircularProgressButton) v;
            // 获取文字判断是哪一个按钮被点击
            String operate = btn.getText().toString();
            // The button state and btn.continueMode are checked before the label. Progress state
            // without btn.continueMode pauses. With btn.continueMode set, the record continues if
            // present. Only after that does the label decide.
            DownloadButtonState st = btn.getState();
            // Only the progress button's id is handled; any other view id does nothing.
            switch (v.getId()) {
                case R.id.ng_progress_button_yellow:
                    // 暂停 (进度条 以及不是开始下载的状态)
                    if (DownloadButtonState.PROGRESS == st && !btn.continueMode) {
                        DownloadActions.pause(ucid, pkgName, true);
                        break;
                    }

                    if (btn.continueMode) {
                        // 继续
                        if (downloadRecord != null) {
                            DownloadDataHelper.continueDownload(downloadRecord);
                        }
                        break;
                    }

                    // 重试或继续下载
                    if (operate.equals(resumeText)) {
                        // For a record in download state 3, error states 400 and 401 both retry
                        // the record, and any other error state does nothing. Without a state-3
                        // record, the download resumes by game id and package name.
                        if (downloadRecord != null && downloadRecord.downloadState == 3) {
                            if (downloadRecord.errorState == 400) {
                                DownloadDataHelper.retryDownload(downloadRecord, statSource);
                            } else if (downloadRecord.errorState == 401) {
                                DownloadDataHelper.retryDownload(downloadRecord, statSource);
                            }
                        } else {
                            // 进行下载行为
                            DownloadActions.resume(ucid, pkgName);
                        }
                    } else if (operate.equals(downloadText)) {
                        // The download stat always carries btn_down. An ad stat is added, and an
                        // ad_click reported, only when the game's stat has a non-empty adp. The
                        // merged stat is set on the item, which is sent with the
                        // check-before-download flag.
                        JSONObject statDownload = ShareHelper.buildStat("btn_down", statSource, gameId, "");
                        JSONObject ad = null;
                        Stat s = item.getGameStat();
                        if (s != null && !StringUtil.isEmpty(s.adp)) {
                            // 广告上报
                            ad = ShareHelper.buildAdStat(
                                    "ad_down",
                                    "sy",
                                    gameId,
                                    null,
                                    s.adm,
                                    s.adp);

                            ShareHelper.reportAdStat(s.toJson(), "ad_click");
                        }
                        item.setStatInfo(ShareHelper.mergeStats(statDownload, ad));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bundle_download_item_data_wrapper", item);
                        bundle.putBoolean("bundle_download_check_before_download", true);
                        FrameworkFacade.getInstance().getEnvironment().sendMessage(
                                "download_start_download_app", bundle);
                    } else if (operate.equals(bookText)) {
                        // 添加/取消预约
                        performDownloadAction(item, btn);
                    } else if (operate.equals(openText)) {
                        // 开始
                        if (item.getGameType() == 1) {
                            // Game type 1 launches the package by name and logs the open time as
                            // yyyyMMddHHmmss. Type 2 opens the server URL externally, and any
                            // other type does nothing.
                            Bundle b = new Bundle();
                            b.putString("pkg_name", pkgName);
                            FrameworkFacade.getInstance().getEnvironment().sendMessage(
                                    "base_biz_launch_app", b);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                            Date curDate = new Date(System.currentTimeMillis());
                            StatisticsTracker.getInstance().logRaw("btn_open`" + statSource + "`" + ucid + "`"
                                    + sdf.format(curDate));
                        } else if (item.getGameType() == 2) {
                            AppUtils.openExternalUrl(item.getServerUrl());
                            StatisticsTracker.getInstance().logRaw("btn_entergame`" + statSource + "`" + ucid + "`");
                        }
                    } else if (operate.equals(upgradeText)) {
                        // 更新
                        JSONObject statUpgrade = ShareHelper.buildStat("btn_upgrade",
                                statSource, gameId, "");
                        // Sends the same start-download message as the download branch, but with
                        // only the upgrade stat and no ad report.
                        item.setStatInfo(ShareHelper.mergeStats(statUpgrade));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bundle_download_item_data_wrapper", item);
                        bundle.putBoolean("bundle_download_check_before_download", true);
                        FrameworkFacade.getInstance().getEnvironment().sendMessage(
                                "download_start_download_app", bundle);
                    } else if (operate.equals(deleteText)) {
                        // 询问是否删除下载记录
                        Bundle bundle = new Bundle();
                        // This branch only sends a notification carrying the record; no record is
                        // deleted in this listener.
                        bundle.putParcelable("download_record", item.getDownloadRecord());
                        FrameworkFacade.getInstance().getEnvironment().sendNotification(
                                Notification.obtain("base_biz_prompt_to_ask_delete_download_record",
                                        bundle));
                    } else if (operate.equals(extractingText)) {
                        // A null record makes the extracting label a no-op.
                        if (downloadRecord != null) {
                            DownloadDataHelper.retryDownload(downloadRecord, statSource);
                            // 解压进度也要恢复初始状态
                            item.setExtractingProgress(0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
