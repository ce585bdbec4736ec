/*
 * Binds star ranking entries to StarItemView rows. Each row gets its position and entry, avatar,
 * name, a follow button styled by follow status, a medal or rank number, and the flower count. The
 * adapter's item click listener is given to a row only when that row is first inflated.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.sns.rank.star.model.pojo.StarRankInfo;
import cn.brivovia.sns.rank.star.widget.StarItemView;

public final class StarRankAdapter extends BaseListAdapter<StarRankInfo> {

    /**
     * Set this before rows are created; recycled rows keep the listener they were inflated with.
     */
    public StarRankItemListener<StarRankInfo> itemClickListener;
    /**
     * 上下文
     */
    private Context context;

    public StarRankAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        StarItemView item;
        if (convertView == null) {
            item = (StarItemView) LayoutInflater.from(this.context).inflate(R.layout.star_rank_list_item, null);
            item.itemListener = this.itemClickListener;
            convertView = item;
        } else {
            item = (StarItemView) convertView;
        }
        StarRankInfo starRankInfo = this.items.get(position);
        item.position = position;
        item.info = starRankInfo;
        String url = starRankInfo.photoUrl;
        // Avatars use rounded options whose radius is the user_photo_width_55 dimension in pixels.
        item.avatarView.setImageUrl(url, ImageOptionsFactory.getRoundedOptionsWithRadius(item.getResources().getDimensionPixelOffset(R.dimen.user_photo_width_55)), null);
        String userName = starRankInfo.userName;
        item.nameView.setText(userName);
        int followStatus = starRankInfo.followStatus;
        // Status 0 or 2 shows the orange follow button; any other status shows the gray following
        // button.
        if (followStatus == 0 || followStatus == 2) {
            item.followButton.setBackgroundResource(R.drawable.cicle_orange_button);
            item.followButton.setText(R.string.label_rank_follow);
            item.followButton.setTextColor(item.getResources().getColor(R.color.white));
        } else {
            item.followButton.setBackgroundResource(R.drawable.cicle_gray_button);
            item.followButton.setText(R.string.label_rank_following);
            item.followButton.setTextColor(item.getResources().getColor(R.color.F1));
        }
        // The top three get a medal, the rest a rank number.
        if (position == 0) {
            item.showMedal(R.drawable.medal_001);
        } else if (position == 1) {
            item.showMedal(R.drawable.medal_002);
        } else if (position == 2) {
            item.showMedal(R.drawable.medal_003);
        } else {
            // Below the top three the medal is hidden and the rank is one-based, so position 3
            // shows 4.
            item.medalView.setVisibility(View.GONE);
            item.rankView.setVisibility(View.VISIBLE);
            item.rankView.setText(String.valueOf(position + 1));
        }
        int trend = starRankInfo.trend;
        int flowerCount = starRankInfo.flowerCount;
        // The flower count text uses the star rank color on every row.
        item.flowerCountView.setTextColor(item.getResources().getColor(R.color.sns_star_rank));
        item.flowerCountView.setText(String.valueOf(flowerCount));
        return convertView;
    }
}
