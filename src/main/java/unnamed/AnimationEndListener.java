package unnamed;

import android.view.View;
import android.view.animation.Animation;

import cn.brivovia.sns.rank.star.widget.StarItemView;

/**
 * Shows a rank row's "flowers sent" text while its animation runs and hides it at the end.
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    final StarItemView itemView;

    public AnimationEndListener(StarItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        itemView.flowerCountText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        itemView.flowerCountText.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
