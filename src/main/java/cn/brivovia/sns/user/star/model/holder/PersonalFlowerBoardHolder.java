/*
 * Builds the personal flower board row from UserRankData. Each bind clears listContainer, then
 * adds a highlighted tile for the viewing user if present, followed by at most three or four
 * ranked tiles depending on whether that tile exists. A missing data item yields four
 * placeholders, and a loaded but empty item yields the no-flower text. Each tile shows photo,
 * flower count, name, rank and a follow button, and it wires both the button click and the tile
 * click.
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
import cn.brivovia.sns.user.star.model.UserRankData;
import cn.brivovia.sns.user.star.model.UserRankInfo;

import java.util.List;

import unnamed.FlowerItemList;
import unnamed.RankBoardLoader;
import unnamed.ToastUtil3;

/**
 * 个人鲜花排行榜
 */
public class PersonalFlowerBoardHolder extends BoardBaseHolder {

    @Override
    public final void bindItem(FlowerItemList item, int position) {
        bind((RankBoardLoader) item, position);
    }

    public PersonalFlowerBoardHolder(View convertView) {
        super(convertView);
        // The title is fixed per holder type, so it is set once at construction.
        views.setText(R.id.title, itemView.getContext().getString(R.string.label_star_list_flower));
    }

    @Override
    public final void bind(RankBoardLoader data, int position) {
        super.bind(data, position);
        bindHeaderClick(position);

        // Removing the old tiles first keeps a recycled holder from showing another position's
        // entries.
        listContainer.removeAllViews();

        UserRankData dataItem = (UserRankData) data.getItem(position);

        if (dataItem != null) {
            UserRankInfo currentUser = dataItem.mCurrentUser;
            if (currentUser != null) {
                listContainer.addView(createItemView(currentUser, position, true));
            }

            List<UserRankInfo> list = dataItem.mList;
            if (list != null) {
                // The cap counts list entries only. Three entries plus the viewer's tile, or four
                // entries without one, both fill the row.
                for (int i = 0; i < getDisplayCount(currentUser, list); i++) {
                    UserRankInfo item = list.get(i);
                    listContainer.addView(createItemView(item, position, false));
                }
            }
        }

        if (dataItem == null) {
            addPlaceholders();
        } else if (listContainer.getChildCount() == 0) {
            addEmptyText().setText(R.string.tip_no_flower_board);
        }
    }

    private View createItemView(UserRankInfo data, int position, boolean isMyself) {
        // The tile is inflated without a parent, so its LinearLayout params are set explicitly
        // right after.
        View itemView = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.bar_gallery_item_normal, null);

        Context context = this.itemView.getContext();
        int screenWidth = ToastUtil3.getScreenWidth(this.itemView.getContext());
        // A quarter of the screen width per tile lets four tiles span one row.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4,
                context.getResources().getDimensionPixelSize(R.dimen.star_rank_item_height)));

        NGImageView photo = (NGImageView) itemView.findViewById(R.id.photo);
        ImageView rankIcon = (ImageView) itemView.findViewById(R.id.rank_icon);
        TextView flowerCount = (TextView) itemView.findViewById(R.id.flower_count);
        TextView nameView = (TextView) itemView.findViewById(R.id.name);
        TextView rankTextView = (TextView) itemView.findViewById(R.id.text_rank);
        Button followButton = (Button) itemView.findViewById(R.id.follow_button);
        View bgView = itemView.findViewById(R.id.bg_user_star);

        loadImage(photo, data.mPhotoUrl);
        setNumber(flowerCount, data.mFlowerCount);
        nameView.setText(data.mUserName);
        // This call hides the button for the viewer's own tile and for any entry matching the
        // logged-in ucid. The click is still bound below, on whatever state the button ended in.
        bindFollowButton(followButton, data.mFollowStatus, isMyself, data.mUcid);
        bindRank(rankIcon, rankTextView, data.mOrderNo, isMyself);
        setViewVisible(bgView, isMyself);

        bindButtonClick(followButton, data, position);
        bindItemClick(itemView, data, position);
        return itemView;
    }

}
