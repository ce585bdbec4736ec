/*
 * Fills a list with game download rows and turns taps on each row's action button into download,
 * booking, launch and delete requests. getView reuses rows through a ViewHolder kept in the view's
 * tag and fills in the icon, badges, info line, rating, comment count and either the plain info
 * block or the download status block. The action button is drawn by
 * ViewHelper.applyButtonErrorState or, when that returns false, by DownloadProgressUpdater. A
 * DownloadClickListener is attached on each bind and chooses what to do from the button's state
 * and current label. The label strings, statSection, statTab and positionOffset are inherited from
 * DownloadBaseAdapter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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

public final class DownloadItemAdapter extends DownloadBaseAdapter {
    /**
     * Must be assigned before the list asks for rows, because getCount, getItem and getView read
     * it without a null check.
     */
    public List<DownLoadItemDataWrapper> items;
    /**
     * Page tag placed inside the backtick-separated click statistics and passed to
     * DownloadDataHelper.startDownload.
     */
    public String statPage;
    private Context context;
    /**
     * Supplies strings and resources here, and is also read by LoginCallbackHandler when a login
     * fails.
     */
    final BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
    private final ImageLoaderFacade imageLoader = ImageLoaderFacade.getInstance();
    /**
     * One options object shared by every row's icon load.
     */
    private final ImageOptions.DisplayOptions displayOptions = ImageOptionsFactory.getRoundedAlphaOptions(10);
    /**
     * Shared singleton that writes the download status text and the button's progress state.
     */
    private final DownloadProgressUpdater progressUpdater;

    public DownloadItemAdapter(Context context) {
        super(context);
        this.context = context;
        this.progressUpdater = DownloadProgressUpdater.getInstance();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so a row's id changes whenever items are inserted or
        // removed before it.
        return (long) position;
    }

    @Override
    public final List<DownLoadItemDataWrapper> getItems() {
        return this.items;
    }

    @Override
    public final View getView(int i, View v, ViewGroup parent) {
        ViewHolder holder;
        // The inflater is only used when there is no recycled view to reuse.
        LayoutInflater inflater = LayoutInflater.from(this.context);
        DownLoadItemDataWrapper wrapper = this.items.get(i);
        // A new row is inflated and its child views are cached in a ViewHolder stored as the tag;
        // a recycled row gets its holder back from the tag, so both paths must use the same
        // layout.
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.download_item_view, parent, false);
            holder.titleText = (TextView) v.findViewById(R.id.title_text);
            holder.iconView = (RecyclingImageView) v.findViewById(R.id.app_icon);
            holder.giftBadge = v.findViewById(R.id.gift_badge);
            holder.activityIconView = (NGImageView) v.findViewById(R.id.activity_icon);
            holder.nameText = (TextView) v.findViewById(R.id.name_text);
            holder.extraIcon = (NGImageView) v.findViewById(R.id.extra_icon);
            holder.normalLayout = (LinearLayout) v.findViewById(R.id.normal_layout);
            holder.infoText = (TextView) v.findViewById(R.id.info_text);
            holder.ratingBar = (RatingBar) v.findViewById(R.id.rating_bar);
            holder.commentIcon = (ImageView) v.findViewById(R.id.icon_comment);
            holder.commentCountText = (TextView) v.findViewById(R.id.comment_count_text);
            holder.downloadLayout = (LinearLayout) v.findViewById(R.id.download_layout);
            holder.downloadIcon = (RecyclingImageView) v.findViewById(R.id.download_icon);
            holder.downloadText = (TextView) v.findViewById(R.id.download_text);
            holder.actionButton = (CircularProgressButton) v.findViewById(R.id.action_button);
            holder.progressView = (SmoothProgressTextView) v.findViewById(R.id.progressView);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // A new listener is made on every bind, so a click always acts on the item and position
        // the recycled row now shows, not the first one it showed.
        holder.actionButton.setOnClickListener(new DownloadClickListener(wrapper, i));
        if (wrapper != null && holder != null) {
            holder.iconView.loadImage(wrapper.getAppIconUrl(), this.displayOptions, null);

            // Both branches set the visibility because a recycled row keeps whatever state its
            // previous item left.
            if (wrapper.hasGift()) {
                holder.giftBadge.setVisibility(View.VISIBLE);
            } else {
                holder.giftBadge.setVisibility(View.GONE);
            }

            String name = wrapper.getGameName();
            String shortName = wrapper.getGame().base.shortName;
            // The name is written when either the game name or the short name is non-empty; the
            // short name itself is never shown.
            if (!name.isEmpty() || !shortName.isEmpty()) {
                holder.nameText.setText(name);
            }

            boolean isExcellent = wrapper.getGame().getIsExcellent();
            String url = wrapper.getActivityIconUrl(false);

            // The activity icon is hidden for excellent games even when a URL exists; otherwise
            // the URL is loaded with default_nicon as the placeholder.
            if (url.isEmpty() || isExcellent) {
                holder.activityIconView.setVisibility(View.GONE);
            } else {
                holder.activityIconView.setVisibility(View.VISIBLE);
                ImageDisplayHelper.displayImage(holder.activityIconView,
                        url, R.drawable.default_nicon);
            }

            String category = wrapper.getGame().getCategory();
            boolean isSimple = wrapper.getGame().getIsSimple();
            String status = wrapper.getGame().getStatus();
            long fileSize = wrapper.getFileSize();

            // Builds the info line as category, size and status separated by " | "; for example
            // category "RPG", a positive size and status "Beta" give "RPG | <formatted size>B |
            // Beta".
            StringBuffer buf = new StringBuffer();
            if (!category.isEmpty()) {
                buf.append(category);
            }
            // A size of zero or less is left out completely, separator included.
            if (fileSize > 0) {
                buf.append(" | ");
                buf.append(ScriptFileWriter.formatSize(fileSize));
                buf.append("B");
            }
            // Status is added only for games that are not simple.
            if (!isSimple && !status.isEmpty()) {
                buf.append(" | ");
                buf.append(status);
            }
            holder.infoText.setText(buf.toString());

            String rating = wrapper.getGame().getAvgScore();
            // The score string is parsed as a float, so "4.5" gives 4.5 stars; a non-numeric
            // string throws NumberFormatException, and an empty one gives 0.
            if (!rating.isEmpty()) {
                holder.ratingBar.setRating(Float.parseFloat(rating));
            } else {
                holder.ratingBar.setRating(0f);
            }

            int comment_count = wrapper.getGame().getCommentCount();
            // The comment icon and count are shown only when the count is positive, e.g. 12 gives
            // "(12)".
            if (comment_count > 0) {
                holder.commentIcon.setVisibility(View.VISIBLE);
                holder.commentCountText.setText("(" + comment_count + ")");
            } else {
                holder.commentIcon.setVisibility(View.GONE);
                holder.commentCountText.setText("");
            }

            // With no download record, the row shows the plain info block. Otherwise it shows the
            // download block, and the updater fills in its text and icon from the record, the
            // bundle data and the current speed.
            if (wrapper.getDownloadRecord() == null) {
                holder.normalLayout.setVisibility(View.VISIBLE);
                holder.downloadLayout.setVisibility(View.GONE);
            } else {
                holder.normalLayout.setVisibility(View.GONE);
                holder.downloadLayout.setVisibility(View.VISIBLE);
                this.progressUpdater.bindStatusText(holder.downloadText, holder.downloadIcon,
                        wrapper.getDownloadRecord(), wrapper.getBundleData(), wrapper.getCurSpeed());
            }

            // The follow-enable flag is passed as 1 or 0; the progress updater binds the button
            // only when applyButtonErrorState returns false.
            if (!ViewHelper.applyButtonErrorState(wrapper.getGameType(),
                    wrapper.isFollowEnable() ? 1 : 0, wrapper.isFollow(),
                    holder.actionButton, holder.progressView, this.application.getResources())) {
                this.progressUpdater.bindButton(holder.actionButton, holder.progressView, wrapper);
            }
        }

        return v;
    }

    @Override
    public final void performDownloadAction(DownLoadItemDataWrapper wrapper, CircularProgressButton btn) {
        // Ids of zero or less are ignored: the button is left untouched and no statistic is
        // recorded.
        int gameId = wrapper.getGameId();
        if (gameId > 0) {
            // The button is disabled and relabelled before the booking result is known;
            // LoginCallbackHandler re-enables it if the login fails.
            btn.setEnabled(false);
            btn.setText(this.application.getString(R.string.game_booked));
            // If the user is logged in and isAccountReady is false, the game is booked at once. In
            // every other case a sign-in dialog event is tracked and a LoginCallbackHandler is
            // registered, which books the game only after the login succeeds.
            if (LoginManager.getInstance().isLoggedIn()
                    && !LoginManager.getInstance().isAccountReady()) {
                this.bookGame(wrapper, btn);
            } else {
                StatisticsTracker.getInstance().trackEvent("btn_signindialog",
                        "gz", "", "");
                LoginRequest request = new LoginRequest(1);
                request.title = this.application.getString(R.string.posts_detail_login_my_threads);
                request.content = this.application.getString(R.string.download_notification_description);
                request.source = "floatview";
                LoginManager.getInstance().setCallback(new LoginCallbackHandler(this, request, wrapper, btn));
            }
            // Recorded on both paths as "btn_bookonlinegame`<statPage>`<gameId>`"; for example
            // page "home" and id 42 give "btn_bookonlinegame`home`42`".
            StatisticsTracker.getInstance().trackClick(
                    new StringBuilder("btn_bookonlinegame`").append(this.statPage).append("`").append(gameId).append("`").toString());
        }
    }

    /**
     * Captures the item and its row position at bind time for use when the button is tapped.
     */
    final class DownloadClickListener implements View.OnClickListener {
        private int position;
        private DownLoadItemDataWrapper wrapper;

        public DownloadClickListener(DownLoadItemDataWrapper wrapper, int pos) {
            this.wrapper = wrapper;
            this.position = pos;
        }

        @Override
        public final void onClick(View v) {
            JSONObject stat = null;
            // A null wrapper or an item whose content is null makes the tap do nothing, and no
            // statistic is reported.
            if (this.wrapper != null && !this.wrapper.isContentNull()) {
                DownloadRecord record = this.wrapper.getDownloadRecord();
                int gameId = this.wrapper.getGameId();
                String pkgName = this.wrapper.getPkgName();
                String gameIdStr = this.wrapper.getGameIdStr();
                // The reported position is shifted by positionOffset; for example row 3 with
                // offset 10 reports "13".
                ShareHelper.reportStat(DownloadItemAdapter.this.statSection,
                        DownloadItemAdapter.this.statTab, gameIdStr, null,
                        String.valueOf(this.position + DownloadItemAdapter.this.positionOffset));
                // The cast relies on this listener being attached only to the
                // CircularProgressButton in each row.
                CircularProgressButton button = (CircularProgressButton) v;
                String text = button.getText().toString();
                DownloadButtonState state = button.getState();
                switch (v.getId()) {
                    case R.id.action_button: {
                        // Branch order matters. A button in PROGRESS state pauses only when it is
                        // not in cancel mode, and cancel mode is checked before any label. Every
                        // later branch is chosen by matching the button's current text against the
                        // inherited label strings.
                        if (DownloadButtonState.PROGRESS == state && !button.cancelMode) {
                            DownloadActions.pause(gameId, pkgName, true);
                        } else if (button.cancelMode) {
                            if (record != null) {
                                DownloadDataHelper.cancelDownload(record);
                            }
                        } else if (text.equals(DownloadItemAdapter.this.resumeText)) {
                            // With no record, or a downloadState other than 3, the download
                            // resumes by game id and package name. State 3 restarts it only for
                            // errorState 400 or 401; any other error state does nothing.
                            if (record == null || record.downloadState != 3) {
                                DownloadActions.resume(gameId, pkgName);
                            } else if (record.errorState == 400) {
                                DownloadDataHelper.startDownload(record, DownloadItemAdapter.this.statPage);
                            } else if (record.errorState == 401) {
                                DownloadDataHelper.startDownload(record, DownloadItemAdapter.this.statPage);
                            }
                        } else if (text.equals(DownloadItemAdapter.this.downloadText)) {
                            // A download statistic is always built. An ad statistic is added, and
                            // an ad click is reported, only when the game's Stat has a non-empty
                            // adp.
                            JSONObject downLoadStat = ShareHelper
                                    .buildStatObject("btn_down", DownloadItemAdapter.this.statPage, gameIdStr, "");
                            Stat gameStat = this.wrapper.getGameStat();
                            if (gameStat != null && !StringUtil.isEmpty(gameStat.adp)) {
                                stat = ShareHelper.buildAdStat("ad_down", "sy", gameIdStr, null, gameStat.adm, gameStat.adp);
                                ShareHelper.reportGameStat(gameStat, "ad_click");
                            }
                            // The merged statistics are stored on the wrapper before it is
                            // parcelled, so they travel with the start-download message.
                            this.wrapper.setStatInfo(ShareHelper.mergeStatInfo(downLoadStat, stat));
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bundle_download_item_data_wrapper", this.wrapper);
                            bundle.putBoolean("bundle_download_check_before_download", true);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessage("download_start_download_app", bundle);
                        } else if (text.equals(DownloadItemAdapter.this.bookText)) {
                            DownloadItemAdapter.this.performDownloadAction(this.wrapper, button);
                        } else if (text.equals(DownloadItemAdapter.this.openText)) {
                            // Game type 1 launches the installed package and logs a click stamped
                            // with the current local time. For example, 14:05:09 on 3 March 2024
                            // would be written as 20240303140509. Type 2 opens the server URL. Any
                            // other type does nothing.
                            if (this.wrapper.getGameType() == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putString("pkg_name", pkgName);
                                FrameworkFacade.getInstance().getEnvironment()
                                        .sendMessage("base_biz_launch_app", bundle);
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                                Date date = new Date(System.currentTimeMillis());
                                StatisticsTracker.getInstance().trackClick(
                                        new StringBuilder("btn_open`").append(DownloadItemAdapter.this.statPage)
                                                .append("`").append(gameId).append("`")
                                                .append(format.format(date)).toString());
                            } else if (this.wrapper.getGameType() == 2) {
                                AppUtils.openExternalUrl(this.wrapper.getServerUrl());
                                StatisticsTracker.getInstance().trackClick(
                                        new StringBuilder("btn_entergame`").append(DownloadItemAdapter.this.statPage)
                                                .append("`").append(gameId).append("`").toString());
                            }
                        } else if (text.equals(DownloadItemAdapter.this.upgradeText)) {
                            // Sends the same start-download message as a fresh download, but with
                            // only the upgrade statistic and no ad check.
                            JSONObject temp = ShareHelper.buildStatObject(
                                    "btn_upgrade", DownloadItemAdapter.this.statPage, gameIdStr, "");
                            this.wrapper.setStatInfo(ShareHelper.mergeStatInfo(temp));
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bundle_download_item_data_wrapper", this.wrapper);
                            bundle.putBoolean("bundle_download_check_before_download", true);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessage("download_start_download_app", bundle);
                        } else if (text.equals(DownloadItemAdapter.this.deleteText)) {
                            // Deletion is not done here: a notification asks for confirmation, and
                            // it carries the wrapper's record, which may be null.
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("download_record", this.wrapper.getDownloadRecord());
                            FrameworkFacade.getInstance().getEnvironment().sendNotification(
                                    Notification.obtain("base_biz_prompt_to_ask_delete_download_record", bundle));
                        } else if (text.equals(DownloadItemAdapter.this.extractingText) && record != null) {
                            DownloadDataHelper.startDownload(record, DownloadItemAdapter.this.statPage);
                            this.wrapper.setExtractingProgress(0);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Extends the shared download holder with the rating and comment views that only this row
     * layout has.
     */
    static final class ViewHolder extends DownloadViewHolder {
        public RatingBar ratingBar;
        public TextView commentCountText;
        public ImageView commentIcon;
    }
}
