/*
 * Holds shared static state with no logic of its own: two heights, the in and out animations, and
 * a check of a view's measured height against a given value.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画状态
 */
final class AnimationState {
    static int visibleHeight;
    static int hiddenHeight;


    static boolean heightMatches(int height, View view) {
        return height == view.getMeasuredHeight();
    }

    /**
     * 动画：加入进Activity里面
     */
    public static Animation inAnimation;

    /**
     * 动画：从Activity里面被移除
     */
    public static Animation outAnimation;
}
