package unnamed;

import android.view.animation.Animation;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;

/**
 * The upgrade-all bar's slide-in: the bar shows as it starts and ends with the visibility the page
 * last decided for it.
 */
public final class AnimationListener implements Animation.AnimationListener {
    final MyGamesUpgradeFragment fragment;

    public AnimationListener(MyGamesUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        MyGamesUpgradeFragment.getUpgradeAllBar(fragment).setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        MyGamesUpgradeFragment.getUpgradeAllBar(fragment).setVisibility(MyGamesUpgradeFragment.getButtonVisibility(fragment));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
