/*
 * Handles the reply to sending flowers to one rank entry. On a successful reply it animates the
 * flower count text on the row's StarItemView. It then passes the sent count and the entry to
 * StarRankListFragment.onFlowerSent, which updates and re-sorts the list. The click listener, row
 * view, position and entry are captured when the send starts and are used when the reply arrives.
 */
package cn.brivovia.sns.rank.star;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.rank.star.model.pojo.StarRankInfo;
import cn.brivovia.sns.rank.star.widget.StarItemView;

import unnamed.AnimationEndListener;
import unnamed.StarRankItemClickListener;

public class StarRankItemResultListener extends IResultListener {

    final StarRankItemClickListener clickListener;
    final View view;
    final int position;
    final StarRankInfo data;

    /**
     * 赠送鲜花事件监听者
     */
    public StarRankItemResultListener(StarRankItemClickListener clickListener, View view, int position, StarRankInfo data) {
        this.clickListener = clickListener;
        this.view = view;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onResult(Bundle resultBundle) {
        // Nothing happens unless the owning fragment is still attached and the reply carries
        // "result" true, so a failed or late reply changes neither the view nor the list.
        if (clickListener.fragment.isAdded() && (clickListener.fragment.getActivity() != null) && resultBundle != null && resultBundle.getBoolean("result")) {
            int count = resultBundle.getInt("count");
            if (view != null && view instanceof StarItemView) {
                StarItemView itemView = (StarItemView) view;
                // The animation is loaded once per row view and cached on it, so later sends reuse
                // it.
                if (itemView.flowerAnimation == null) {
                    Animation animation = AnimationUtils.loadAnimation(BrivoViaClientApplication.getInstance(), R.anim.sns_animation);
                    animation.setAnimationListener(new AnimationEndListener(itemView));
                    itemView.flowerAnimation = animation;
                }
                // Clearing the animation first restarts it from the beginning when another send
                // arrives while it is still running.
                itemView.flowerCountText.clearAnimation();
                itemView.flowerCountText.setText(itemView.getResources().getString(R.string.sns_star_rank_item_result_text, Integer.valueOf(count)));
                itemView.flowerCountText.startAnimation(itemView.flowerAnimation);
            }
            // The list update runs even when the view is not a StarItemView.
            StarRankListFragment.onFlowerSent(clickListener.fragment, count, data);
        }
    }
}
