/*
 * Builds the post-bar administrator board row. Each bind clears listContainer, then adds a
 * highlighted tile for the viewing user if present, followed by ranked admin tiles capped by
 * getDisplayCount. A missing data item yields four placeholders, and a loaded item with no tiles
 * yields the no-admin text. Admin tiles show photo, name, a follow button and the highlight, but
 * no rank or flower count.
 */
package cn.brivovia.sns.user.star.model.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.user.star.model.PostBarAdminData;
import cn.brivovia.sns.user.star.model.PostBarAdminInfo;

import java.util.List;

import unnamed.FlowerItemList;
import unnamed.RankBoardLoader;
import unnamed.ToastUtil3;

/**
 * 贴吧管理员榜
 */
public class PostBarAdministratorHolder extends BoardBaseHolder {

    @Override
    public final void bindItem(FlowerItemList item, int position) {
        bind((RankBoardLoader) item, position);
    }

    public PostBarAdministratorHolder(View convertView) {
        super(convertView);
        // The title is fixed per holder type, so it is set once at construction.
        views.setText(R.id.title, itemView.getContext().getString(R.string.label_star_list_guild_admin));
    }

    @Override
    public final void bind(RankBoardLoader data, int position) {
        super.bind(data, position);
        bindHeaderClick(position);

        // Clearing first keeps a recycled holder from keeping tiles of an earlier position.
        listContainer.removeAllViews();

        PostBarAdminData dataItem = (PostBarAdminData) data.getItem(position);

        if (dataItem != null) {
            PostBarAdminInfo currentUser = dataItem.mCurrentUser;
            if (currentUser != null) {
                listContainer.addView(createItemView(currentUser, position, true));
            }

            List<PostBarAdminInfo> list = dataItem.mList;
            if (list != null) {
                // The cap is at most 3 entries with a current user and at most 4 without one, so
                // the row never exceeds four tiles.
                for (int i = 0; i < getDisplayCount(currentUser, list); i++) {
                    PostBarAdminInfo item = list.get(i);
                    listContainer.addView(createItemView(item, position, false));
                }
            }
        }

        if (dataItem == null) {
            addPlaceholders();
        } else if (listContainer.getChildCount() == 0) {
            addEmptyText().setText(R.string.tip_no_post_bar_admin);
        }
    }

    private View createItemView(PostBarAdminInfo data, int position, boolean isMyself) {
        // This uses the admin tile layout, and bindRank is never called on it because admin tiles
        // carry no rank.
        View itemView = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.bar_gallery_item_admin, null);

        Context context = this.itemView.getContext();
        int screenWidth = ToastUtil3.getScreenWidth(this.itemView.getContext());
        itemView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4,
                context.getResources().getDimensionPixelSize(R.dimen.star_rank_item_height)));

        NGImageView photo = (NGImageView) itemView.findViewById(R.id.photo);
        TextView nameView = (TextView) itemView.findViewById(R.id.name);
        Button followButton = (Button) itemView.findViewById(R.id.follow_button);
        View bgView = itemView.findViewById(R.id.bg_user_star);

        loadImage(photo, data.mPhotoUrl);
        nameView.setText(data.mUserName);
        bindFollowButton(followButton, data.mFollowStatus, isMyself, data.mUcid);
        setViewVisible(bgView, isMyself);

        // The follow button and the tile both forward this entry and the row position to their
        // listeners.
        bindButtonClick(followButton, data, position);
        bindItemClick(itemView, data, position);
        return itemView;
    }
}
