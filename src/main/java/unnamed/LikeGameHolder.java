/*
 * Shows a row of recommended games on the game detail page. initViews builds the configured number
 * of equal-width grid item views once. bindData fills them from likeInfo's download wrappers and
 * attaches an item click listener and a download button listener to each. refreshItems rebinds
 * only the download actions, and onAttached records one ad impression per game before calling the
 * parent. bindData must run before refreshItems or onAttached, which read likeInfo without a null
 * check.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.LikeGameInfo;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.List;

public final class LikeGameHolder extends GameDetailViewHolder {
    LikeGameInfo likeInfo;
    private LinearLayout itemContainer;
    private List<GameGridItemView> itemViews = new ArrayList<>();
    /**
     * Count of grid views made in initViews; if the wrapper list is longer than this, bindData's
     * itemViews.get throws.
     */
    private int itemCount = 0;
    TextView title;

    public LikeGameHolder(View itemView, int expectItemCount) {
        super(itemView);
        this.itemCount = expectItemCount;
    }

    @Override
    public final void bindData() {
        this.likeInfo = (LikeGameInfo) this.data.data;
        if (!TextUtils.isEmpty(this.data.title)) {
            this.title.setText(this.data.title);
        }
        if (this.likeInfo != null && this.likeInfo.dataWrapperList != null && this.likeInfo.dataWrapperList.size() > 0) {
            // With fewer wrappers than views, the remaining item views keep their earlier content
            // and listeners.
            for (int i = 0; i < this.likeInfo.dataWrapperList.size(); i++) {
                GameGridItemView itemView = this.itemViews.get(i);
                DownLoadItemDataWrapper wrapper = this.likeInfo.dataWrapperList.get(i);
                itemView.bindItem(wrapper);
                itemView.setOnClickListener(new LikeGameItemClickListener(this, i));
                itemView.actionButton.setOnClickListener(new DownloadButtonClickListener(this, wrapper));
            }
        }
    }

    @Override
    public final void initViews() {
        LinearLayout main = (LinearLayout) this.rootView;
        this.title = (TextView) main.findViewById(R.id.title_text);
        this.itemContainer = (LinearLayout) main.findViewById(R.id.fragment_main);
        for (int i = 0; i < this.itemCount; i++) {
            // Width 0 with weight 1 splits the row evenly, e.g. four items each get a quarter of
            // the width.
            LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            GameGridItemView itemView = new GameGridItemView(this.context);
            itemView.setPadding(0, 0, 0, this.context.getResources().getDimensionPixelSize(R.dimen.gamedetail_new_padding_medium));
            ((ViewGroup.MarginLayoutParams) itemView.findViewById(R.id.iconContainer).getLayoutParams()).topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.gamedetail_new_padding_medium);
            itemView.setLayoutParams(paramsItem);
            this.itemContainer.addView(itemView);
            this.itemViews.add(itemView);
        }
    }

    public final void refreshItems() {
        int size = this.likeInfo.dataWrapperList.size();
        // Only updates each item's action state through bindAction; no listeners are reattached.
        for (int i = 0; i < size; i++) {
            ((GameGridItemView) this.itemContainer.getChildAt(i)).bindAction(this.likeInfo.dataWrapperList.get(i));
        }
    }

    @Override
    public final void onAttached() {
        for (int i = 0; i < this.likeInfo.dataWrapperList.size(); i++) {
            int gameId = this.likeInfo.dataWrapperList.get(i).getGameId();
            StatisticsTracker.getInstance().addStatWithItem("ad_show", this.likeInfo.sceneId + "_" + this.likeInfo.slotId, String.valueOf(gameId), String.valueOf(this.callback.gameId));
        }
        super.onAttached();
    }
}
