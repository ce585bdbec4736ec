/*
 * A compact grid cell for one game: icon, name, type text, a gift marker and a download/open
 * button. IndexRecommendHolder uses it for its horizontal recommend row. bindItem fills the fixed
 * fields and then bindAction binds the button, with no progress text view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

public final class GameGridItemView extends RelativeLayout {
    View divider;
    NGImageView iconView;
    TextView nameView;
    public CircularProgressButton actionButton;
    TextView typeView;
    TextView statusView;
    ImageOptions.DisplayOptions imageOptions;

    public GameGridItemView(Context context) {
        super(context);
        // The bottom padding equals the grid icon size dimension, in whole pixels.
        setPadding(0, 0, 0,
                getContext().getResources().getDimensionPixelSize(R.dimen.game_grid_item_icon_size));
        LayoutInflater.from(context).inflate(R.layout.game_grid_item_view, this);
        // The field named divider holds the gift_icon view; bindItem shows it only when the item
        // has a gift.
        divider = findViewById(R.id.gift_icon);
        iconView = (NGImageView) findViewById(R.id.download_game_icon);
        nameView = (TextView) findViewById(R.id.download_game_name);
        typeView = (TextView) findViewById(R.id.download_item_type);
        statusView = (TextView) findViewById(R.id.game_grid_item_status);
        actionButton = (CircularProgressButton) findViewById(R.id.btn_download_or_open);
        imageOptions = ImageOptionsFactory.getDimensionOptions(context);
    }

    public final void bindItem(DownLoadItemDataWrapper item) {
        nameView.setText(item.getGameName());
        divider.setVisibility(item.hasGift() ? VISIBLE : GONE);
        iconView.loadImage(item.getAppIconUrl(), imageOptions, null);
        if (item.getDownloadRecord() != null && item.getDownloadRecord().errorState == 100
                && item.getDownloadRecord().downloadState != 0 && item.getDownloadRecord().downloadState != 7) {
            int downloadState = item.getDownloadRecord().downloadState;
        }
        typeView.setText(item.getTvGameTypeText(false));
        // The status line is always hidden in this cell.
        statusView.setVisibility(GONE);
        bindAction(item);
    }

    /**
     * Same error-state check as DownloadItemView.bindDownloadState, but null is passed for the
     * progress view, both here and to bindButton.
     */
    public final void bindAction(DownLoadItemDataWrapper item) {
        if (!ViewHelper.applyButtonErrorState(item.getGameType(), item.isFollowEnable() ? 1 : 0, item.isFollow(), actionButton, null, getResources())) {
            getContext();
            DownloadProgressUpdater.getInstance().bindButton(actionButton, null, item);
        }
    }
}
