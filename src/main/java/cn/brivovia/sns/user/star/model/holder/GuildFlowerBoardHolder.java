/*
 * Builds the guild flower board row. Each bind clears listContainer, then adds a highlighted tile
 * for the viewer's guild if present, followed by ranked guild tiles capped by getDisplayCount. A
 * missing data item gives placeholders, and an empty one gives the no-guild text. Guild tiles show
 * logo, flower count, name, a level icon and rank, but they have no follow button, so only the
 * tile click is wired. Unlike the user boards, this board reads the current guild and list through
 * getters.
 */
package cn.brivovia.sns.user.star.model.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.user.star.model.GuildRankData;
import cn.brivovia.sns.user.star.model.GuildRankInfo;

import java.util.List;

import unnamed.FlowerItemList;
import unnamed.RankBoardLoader;
import unnamed.ToastUtil3;

/**
 * 公会鲜花排行榜
 */
public class GuildFlowerBoardHolder extends BoardBaseHolder {

    @Override
    public final void bindItem(FlowerItemList item, int position) {
        bind((RankBoardLoader) item, position);
    }

    public GuildFlowerBoardHolder(View convertView) {
        super(convertView);
        // The title is fixed per holder type, so it is set once at construction.
        views.setText(R.id.title, itemView.getContext().getString(R.string.label_star_list_home_flower));
    }

    @Override
    public final void bind(RankBoardLoader data, int position) {
        super.bind(data, position);
        bindHeaderClick(position);

        // Clearing before adding keeps tiles from a previous position off a recycled holder.
        listContainer.removeAllViews();

        GuildRankData dataItem = (GuildRankData) data.getItem(position);

        if (dataItem != null) {
            GuildRankInfo currentGuild = dataItem.getCurrentGuild();
            if (currentGuild != null) {
                listContainer.addView(createItemView(currentGuild, position, true));
            }

            List<GuildRankInfo> list = dataItem.getList();
            if (list != null) {
                // With a current guild the loop takes at most 3 entries, and without one at most
                // 4. For 6 entries and a current guild, that means one highlighted tile plus 3
                // ranked tiles.
                for (int i = 0; i < getDisplayCount(currentGuild, list); i++) {
                    GuildRankInfo item = list.get(i);
                    listContainer.addView(createItemView(item, position, false));
                }
            }
        }

        if (dataItem == null) {
            addPlaceholders();
        } else if (listContainer.getChildCount() == 0) {
            addEmptyText().setText(R.string.tip_no_guild_board);
        }
    }

    private View createItemView(GuildRankInfo data, int position, boolean isMyself) {
        Context context = itemView.getContext();

        View itemView = LayoutInflater.from(context).inflate(R.layout.guild_gallery_item, null);

        int screenWidth = ToastUtil3.getScreenWidth(this.itemView.getContext());
        // The tile height comes from star_rank_photo_size, while the user boards use
        // star_rank_item_height. The width is still a quarter of the screen.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4,
                context.getResources().getDimensionPixelSize(R.dimen.star_rank_photo_size)));

        NGImageView photo = (NGImageView) itemView.findViewById(R.id.photo);
        ImageView rankIcon = (ImageView) itemView.findViewById(R.id.rank_icon);
        TextView rankText = (TextView) itemView.findViewById(R.id.text_rank);
        TextView flowerCount = (TextView) itemView.findViewById(R.id.flower_count);
        TextView guildNameText = (TextView) itemView.findViewById(R.id.guild_name);
        ImageView guildLevelImg = (ImageView) itemView.findViewById(R.id.level_img);
        View bgGuildFlowerView = itemView.findViewById(R.id.bg_user_star);

        loadImage(photo, data.mGuildLogoUrl);
        setNumber(flowerCount, data.mFlowerCount);
        guildNameText.setText(data.mGuildName);
        // 1~10级
        switch (data.mGuildLevel) {
            case 1:
                guildLevelImg.setImageResource(R.drawable.ic_shalou_1st);
                break;
            case 2:
                guildLevelImg.setImageResource(R.drawable.ic_shalou_2nd);
                break;
            case 3:
                guildLevelImg.setImageResource(R.drawable.ic_shalou_3rd);
                break;
            case 4:
                guildLevelImg.setImageResource(R.drawable.ic_shalou_4th);
                break;
            case 5:
                guildLevelImg.setImageResource(R.drawable.ic_shalou_5th);
                break;
            case 6:
                guildLevelImg.setImageResource(R.drawable.ic_shalou_6th);
                break;
            case 7:
                guildLevelImg.setImageResource(R.drawable.ic_shalou_7th);
                break;
            case 8:
                guildLevelImg.setImageResource(R.drawable.ic_shalou_8th);
                break;
            case 9:
                guildLevelImg.setImageResource(R.drawable.ic_shalou_9th);
                break;
            case 10:
                guildLevelImg.setImageResource(R.drawable.ic_shalou_10th);
                break;
        }

        // For the viewer's guild this fills the my-rank text. For other guilds it sets a medal
        // icon only for ranks 1 to 3.
        bindRank(rankIcon, rankText, data.mOrderNo, isMyself);
        setViewVisible(bgGuildFlowerView, isMyself);

        // Only the tile click is bound, since this layout has no follow button to wire.
        bindItemClick(itemView, data, position);
        return itemView;
    }

}
