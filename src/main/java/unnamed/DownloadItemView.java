/*
 * A game list row, inflated from a layout, showing icon, name, gift and activity badges, type
 * text, an optional hot value with its trend, a status line and a download/open button. Callers
 * use bindRanked for leaderboard rows and bindNormal for plain rows. Both start with bindBase for
 * the shared fields, then run bindActivityIcon and bindDownloadState. RankingListHolder calls
 * bindBase and bindDownloadState directly and sets the public rank, hot and type views itself.
 * Download progress text and button state are handed to the DownloadProgressUpdater singleton.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

public final class DownloadItemView extends RelativeLayout {
    public TextView rankView;
    NGImageView iconView;
    NGImageView giftIconView;
    TextView nameView;
    NGImageView activityIconView;
    public TextView typeView;
    public TextView hotView;
    TextView statusView;
    NGImageView downloadIconView;
    public CircularProgressButton actionButton;
    SmoothProgressTextView progressView;
    View divider;
    /**
     * Shared display options for the game icon load in bindBase.
     */
    ImageOptions.DisplayOptions imageOptions;

    public DownloadItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_download_item, this);

        rankView = (TextView) findViewById(R.id.text_rank);
        iconView = (NGImageView) findViewById(R.id.download_game_icon);
        giftIconView = (NGImageView) findViewById(R.id.gift_icon);
        nameView = (TextView) findViewById(R.id.download_game_name);
        activityIconView = (NGImageView) findViewById(R.id.activity_icon);
        typeView = (TextView) findViewById(R.id.download_item_type);
        hotView = (TextView) findViewById(R.id.download_item_hot);
        statusView = (TextView) findViewById(R.id.download_item_status);
        downloadIconView = (NGImageView) findViewById(R.id.download_status_image_id);
        actionButton = (CircularProgressButton) findViewById(R.id.btn_download_or_open);
        progressView = (SmoothProgressTextView) findViewById(R.id.smooth_download_text_bar);
        divider = findViewById(R.id.ngdp_adapterview_item_divider);
        imageOptions = ImageOptionsFactory.getDimensionOptions(context);
    }

    /**
     * The rank badge depends on the zero-based position: the first three rows get a badge drawable
     * and no text, and later rows print their one-based number. hasRecommend is false here, so the
     * status line never falls back to recommend text.
     */
    public final void bindRanked(boolean isLastItem, DownLoadItemDataWrapper item, int position) {
        bindBase(isLastItem, item);
        typeView.setText(item.getTvGameTypeText(false));
        // Cleared first so that the three badge branches show no text; only the last branch writes
        // a number.
        rankView.setText("");
        rankView.setVisibility(VISIBLE);
        if (position == 0) {
            rankView.setBackgroundResource(R.drawable.download_rank_first);
            rankView.setTextColor(getResources().getColor(R.color.download_rank_badge_text));
        } else if (position == 1) {
            rankView.setBackgroundResource(R.drawable.download_rank_second);
            rankView.setTextColor(getResources().getColor(R.color.download_rank_badge_text));
        } else if (position == 2) {
            rankView.setBackgroundResource(R.drawable.download_rank_third);
            rankView.setTextColor(getResources().getColor(R.color.download_rank_badge_text));
        } else {
            // For example, position 3 shows "4" with no background and the plain rank text color.
            rankView.setText((position + 1) + "");
            rankView.setBackgroundDrawable(null);
            rankView.setTextColor(getResources().getColor(R.color.download_rank_text));
        }
        // The hot view appears only when a hot value exists. Its text color and trailing icon are
        // both picked by ViewHelper from the same trend value.
        if (!TextUtils.isEmpty(item.getHotValue())) {
            hotView.setVisibility(VISIBLE);
            hotView.setText(item.getHotValue());
            hotView.setTextColor(getResources().getColor(ViewHelper.getChangeTextColorRes(item.getTrend())));
            Drawable drawable = getResources().getDrawable(ViewHelper.getChangeIconRes(item.getTrend()));
            hotView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            hotView.setVisibility(GONE);
        }
        bindActivityIcon(item);
        bindDownloadState(item, false);
    }

    /**
     * Plain row: no rank and no hot value. The status line may show recommend text when no
     * download is recorded.
     */
    public final void bindNormal(boolean isLastItem, DownLoadItemDataWrapper item) {
        bindBase(isLastItem, item);
        rankView.setVisibility(GONE);
        typeView.setText(item.getTvGameTypeText(false));
        hotView.setVisibility(GONE);
        bindActivityIcon(item);
        bindDownloadState(item, true);
    }

    /**
     * Fields shared by every row. The divider is hidden on the last item so the list does not end
     * with a line. The icon load passes no listener.
     */
    public final void bindBase(boolean isLastItem, DownLoadItemDataWrapper item) {
        divider.setVisibility(isLastItem ? GONE : VISIBLE);
        giftIconView.setVisibility(item.hasGift() ? VISIBLE : GONE);
        nameView.setText(item.getGameName());
        iconView.loadImage(item.getAppIconUrl(), imageOptions, null);
    }

    /**
     * Puts the corner drawable at the end of the name when the item has an activity code and
     * clears it otherwise. The activity icon is shown only when its URL is non-empty.
     */
    private void bindActivityIcon(DownLoadItemDataWrapper item) {
        // 活动码 角标
        Drawable drawable = item.hasActiCode() ? getResources().getDrawable(R.drawable.download_acti_code_corner) : null;
        nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        activityIconView.setVisibility(TextUtils.isEmpty(item.getActivityIconUrl(false)) ? GONE : VISIBLE);
        // The display call runs even when the icon is hidden, with download_item_activity_default
        // passed as its default resource.
        ImageDisplayHelper.displayImage(activityIconView, item.getActivityIconUrl(false), R.drawable.download_item_activity_default);
    }

    /**
     * Status line priority: a download record comes first, and its text and icon come from
     * DownloadProgressUpdater. Otherwise, hasRecommend shows the recommend text. Otherwise, both
     * status views are hidden.
     */
    public final void bindDownloadState(DownLoadItemDataWrapper item, boolean hasRecommend) {
        if (item.getDownloadRecord() != null) {
            statusView.setVisibility(VISIBLE);
            getContext();
            DownloadProgressUpdater.getInstance().bindStatusText(statusView, downloadIconView, item.getDownloadRecord(), item.getBundleData(), item.getCurSpeed());
        } else if (hasRecommend) {
            statusView.setText(item.getRecommendContent());
            statusView.setVisibility(VISIBLE);
            downloadIconView.setVisibility(GONE);
        } else {
            statusView.setVisibility(GONE);
            downloadIconView.setVisibility(GONE);
        }
        // Only when applyButtonErrorState returns false does the progress updater bind the button
        // and progress text. When it returns true, the button is left as that call set it.
        // isFollowEnable is passed as 1 or 0.
        if (!ViewHelper.applyButtonErrorState(item.getGameType(), item.isFollowEnable() ? 1 : 0, item.isFollow(), actionButton, progressView, getResources())) {
            getContext();
            DownloadProgressUpdater.getInstance().bindButton(actionButton, progressView, item);
        }
    }
}
