/*
 * Holds view references with no logic of its own. Each adapter fills only the fields its layout
 * has, so the rest stay null and readers must check them. DownloadListUpdater.findHolder reads the
 * holder back from the row's tag to reach a row that is on screen.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.RecyclingImageView;

/**
 * The views of one game row of the download lists (rank lists, category lists, search results), kept
 * on the row as its tag; each list adapter fills the views its row layout has.
 */
public class DownloadViewHolder {
    public int position;
    public View itemView;
    public View contentView;
    public View giftView;
    public View hotContainer;
    public View divider;
    public View giftTipView;
    public View giftBadge;
    public TextView rankView;
    public TextView nameView;
    public TextView typeView;
    public TextView hotView;
    public TextView tagView;
    public TextView rankText;
    public TextView gameNameText;
    public TextView gameTypeText;
    public TextView hotContentText;
    public TextView progressText;
    public TextView titleText;
    public TextView nameText;
    public TextView infoText;
    public TextView downloadText;
    public NGImageView activityIconView;
    public NGImageView activityTagView;
    public NGImageView hotTipImage;
    public NGImageView statusImage;
    public NGImageView extraIcon;
    public RecyclingImageView iconView;
    public RecyclingImageView badgeView;
    public RecyclingImageView iconImage;
    public RecyclingImageView downloadIcon;
    public LinearLayout hotRiseLayout;
    public LinearLayout downloadRiseLayout;
    public LinearLayout normalLayout;
    public LinearLayout downloadLayout;
    /**
     * The button passed to DownloadProgressUpdater.bindButton; that method sets its state, text
     * and enabled flag.
     */
    public CircularProgressButton actionButton;
    public CircularProgressButton downloadButton;
    /**
     * Passed to bindButton as its progress view; bindButton accepts null here and then skips the
     * percentage text.
     */
    public SmoothProgressTextView progressView;
    public SmoothProgressTextView progressTextView;
}
