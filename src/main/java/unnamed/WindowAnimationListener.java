package unnamed;

import android.view.animation.Animation;

/**
 * Animation callbacks that carry an extra flag, plus a reSet call that takes no animation.
 */
public interface WindowAnimationListener {
   void onAnimationStart(Animation animation, boolean flag);

   void onAnimationRepeat(Animation animation, boolean flag);

   void onAnimationEnd(Animation animation, boolean flag);

   void reSet();
}
