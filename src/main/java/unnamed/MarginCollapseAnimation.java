/*
 * Slides a view up and out by driving its top margin from 0 down to minus startMargin on each
 * animation frame. ViewHelper.setViewMargins does the margin change and requestLayout applies it.
 * On the last frame the view is set to GONE and the optional callback is told to dismiss.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class MarginCollapseAnimation extends Animation {
   final int bottom;
   final Dismissible callback;
   final int left;
   final int right;
   final int startMargin;
   final View view;

   public MarginCollapseAnimation(View view, Dismissible callback, int startMargin, int left, int right, int bottom) {
      this.view = view;
      this.callback = callback;
      this.startMargin = startMargin;
      this.left = left;
      this.right = right;
      this.bottom = bottom;
   }

   /**
    * Returning true tells the framework that the animation changes layout bounds rather than only
    * drawing, which matches the per-frame margin changes.
    */
   @Override // android.view.animation.Animation
   public final boolean willChangeBounds() {
      return true;
   }

   @Override // android.view.animation.Animation
   protected final void applyTransformation(float interpolatedTime, Transformation t) {
      // The final frame does not set a margin. It hides the view and dismisses, so the last
      // visible margin is the one from the frame before.
      if (interpolatedTime == 1.0f) {
         this.view.setVisibility(View.GONE);
         if (this.callback != null) {
            this.callback.dismiss();
            return;
         }
         return;
      }
      // Negative top margin grows linearly with progress. With startMargin 200 and progress 0.5,
      // top is -100.
      int top = -((int) (this.startMargin * interpolatedTime));
      ViewHelper.setViewMargins(this.view, this.left, top, this.right, this.bottom);
      this.view.requestLayout();
   }
}
