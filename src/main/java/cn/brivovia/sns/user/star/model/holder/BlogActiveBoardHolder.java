/*
 * Builds the likes-board row of a ranking screen. Each bind clears listContainer, then adds a
 * highlighted tile for the viewing user if one exists, followed by ranked tiles capped so that at
 * most four show. A missing data item yields four placeholder tiles. A loaded item that produced
 * no tiles yields the no-favor text instead. Each tile is a fresh quarter-screen view wired
 * through the base class helpers for rank, follow button, highlight and clicks.
 */
package cn.brivovia.sns.user.star.model.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.user.star.model.BlogActiveData;
import cn.brivovia.sns.user.star.model.BlogActiveInfo;

import java.util.List;

import unnamed.FlowerItemList;
import unnamed.RankBoardLoader;
import unnamed.ToastUtil3;

/**
 * 多人操作排行榜，如点赞榜
 */
public class BlogActiveBoardHolder extends BoardBaseHolder {

    @Override
    public final void bindItem(FlowerItemList item, int position) {
        bind((RankBoardLoader) item, position);
    }

    public BlogActiveBoardHolder(View convertView) {
        super(convertView);
        // The title depends only on the holder type, so it is set once here rather than on every
        // bind.
        views.setText(R.id.title, itemView.getContext().getString(R.string.label_star_list_favor));
    }

    @Override
    public final void bind(RankBoardLoader data, int position) {
        super.bind(data, position);
        bindHeaderClick(position);

        // Clearing first keeps a recycled holder from showing tiles left over from an earlier
        // position.
        listContainer.removeAllViews();

        BlogActiveData dataItem = (BlogActiveData) data.getItem(position);

        if (dataItem != null) {
            BlogActiveInfo currentUser = dataItem.mCurrentUser;
            if (currentUser != null) {
                listContainer.addView(createItemView(currentUser, position, true));
            }

            List<BlogActiveInfo> list = dataItem.mList;
            if (list != null) {
                // getDisplayCount is re-evaluated on each pass but returns the same cap. With a
                // current user and 10 entries it gives 3, for four tiles in all. Without a current
                // user it gives 4.
                for (int i = 0; i < getDisplayCount(currentUser, list); i++) {
                    BlogActiveInfo item = list.get(i);
                    listContainer.addView(createItemView(item, position, false));
                }
            }
        }

        if (dataItem == null) {
            addPlaceholders();
        } else if (listContainer.getChildCount() == 0) {
            addEmptyText().setText(R.string.tip_no_favor_board);
        }
    }

    private View createItemView(BlogActiveInfo data, int position, boolean isMyself) {
        Context context = itemView.getContext();

        View itemView = LayoutInflater.from(context).inflate(R.layout.bar_gallery_item, null);

        int screenWidth = ToastUtil3.getScreenWidth(this.itemView.getContext());
        // A quarter of the screen width per tile lets four tiles span one row.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4,
                context.getResources().getDimensionPixelSize(R.dimen.star_rank_item_height)));

        NGImageView photo = (NGImageView) itemView.findViewById(R.id.photo);
        ImageView rankIcon = (ImageView) itemView.findViewById(R.id.rank_icon);
        TextView rankText = (TextView) itemView.findViewById(R.id.text_rank);
        TextView nameView = (TextView) itemView.findViewById(R.id.name);
        Button followButton = (Button) itemView.findViewById(R.id.follow_button);
        View bgView = itemView.findViewById(R.id.bg_user_star);

        loadImage(photo, data.mPhotoUrl);
        nameView.setText(data.mUserName);
        bindRank(rankIcon, rankText, data.mOrderNo, isMyself);
        bindFollowButton(followButton, data.mFollowStatus, isMyself, data.mUcid);
        setViewVisible(bgView, isMyself);

        // The click listeners receive the tile's own info object and the row position, not the
        // whole board data.
        bindButtonClick(followButton, data, position);
        bindItemClick(itemView, data, position);
        return itemView;
    }

}
