/*
 * Wires a rank row's child views once inflated and turns each tap into an action: the follow
 * button posts a follow request through the framework's message environment, the avatar or name
 * posts a detail-open message, and every other registered tap goes to itemListener. The owner sets
 * info, position and itemListener before taps arrive. While info is still null, the follow and
 * detail taps do nothing.
 */
package cn.brivovia.sns.rank.star.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.rank.star.model.pojo.StarRankInfo;

import unnamed.StarRankItemListener;

/**
 * One row of the weekly star rank: avatar, name, follow button, medal (top three) or rank number,
 * and the star's flowers. Tapping the flowers sends one; the follow button follows the star; the
 * avatar or the name opens the star's home (star_open_detail_fragment).
 */
public class StarItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Receives every tap that is not on the follow button, avatar or name, together with position
     * and info. With no listener set, such taps are dropped.
     */
    public StarRankItemListener<StarRankInfo> itemListener;
    public int position;
    public StarRankInfo info;
    public NGImageView avatarView;
    public TextView nameView;
    public TextView followButton;
    public ImageView medalView;
    public TextView rankView;
    public TextView flowerCountView;
    /** The flowers just sent, shown rising over the count. */
    public TextView flowerCountText;
    public Animation flowerAnimation;

    public StarItemView(Context context) {
        super(context);
    }

    public StarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (NGImageView) findViewById(R.id.star_rank_avatar);
        nameView = (TextView) findViewById(R.id.star_rank_name);
        followButton = (TextView) findViewById(R.id.star_rank_follow);
        medalView = (ImageView) findViewById(R.id.star_rank_medal);
        rankView = (TextView) findViewById(R.id.star_rank_number);
        flowerCountView = (TextView) findViewById(R.id.star_rank_flower_count);
        flowerCountText = (TextView) findViewById(R.id.star_rank_flower_sent);
        followButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        findViewById(R.id.star_rank_send).setOnClickListener(this);
    }

    /**
     * Hides the rank number and shows the given drawable in its place. The number stays hidden
     * until other code makes it visible again.
     */
    public void showMedal(int drawableRes) {
        rankView.setVisibility(View.GONE);
        medalView.setVisibility(View.VISIBLE);
        medalView.setImageResource(drawableRes);
    }

    @Override
    public void onClick(View v) {
        if (v == followButton) {
            // Only follow statuses 0 and 2 send a request; any other status leaves the tap without
            // effect. The result is requested with a null callback, so nothing here updates
            // followStatus.
            if (info != null && (info.followStatus == 0 || info.followStatus == 2)) {
                Bundle args = new Bundle();
                args.putLong("targetUcid", info.ucid);
                args.putString("param_stat_a1", "mxbd_all");
                FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_star_add", args, null);
            }
        } else if (v == avatarView || v == nameView) {
            if (info != null) {
                Bundle args = new Bundle();
                args.putLong("ucid", info.ucid);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("star_open_detail_fragment", args);
            }
        } else if (itemListener != null) {
            itemListener.onItemClick(position, this, info);
        }
    }
}
