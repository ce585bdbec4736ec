/*
 * Slides a view down into place by driving its top margin from minus startMargin up to 0 over the
 * animation. Each frame rewrites the margins through ViewHelper.setViewMargins and requests
 * layout. When progress reaches 1.0 the optional callback is told to dismiss.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class MarginExpandAnimation extends Animation {
   final int bottom;
   final Dismissible callback;
   final int left;
   final int right;
   final int startMargin;
   final View view;

   public MarginExpandAnimation(int startMargin, View view, int left, int right, int bottom, Dismissible callback) {
      this.startMargin = startMargin;
      this.view = view;
      this.left = left;
      this.right = right;
      this.bottom = bottom;
      this.callback = callback;
   }

   @Override // android.view.animation.Animation
   public final boolean willChangeBounds() {
      return true;
   }

   @Override // android.view.animation.Animation
   protected final void applyTransformation(float interpolatedTime, Transformation t) {
      // The final frame is forced to exactly 0 instead of computed. With startMargin 200 and
      // progress 0.25, top is -(200 - 50) = -150.
      int top = interpolatedTime == 1.0f ? 0 : -((int) (this.startMargin - (this.startMargin * interpolatedTime)));
      ViewHelper.setViewMargins(this.view, this.left, top, this.right, this.bottom);
      this.view.requestLayout();
      // Dismiss runs after the final margin is applied, so the callback sees the view in its
      // resting position.
      if (interpolatedTime == 1.0f && this.callback != null) {
         this.callback.dismiss();
      }
   }
}
