/*
 * Ease-out animation curve that moves fast at first and slows to a stop; for example 0.5 maps to 1
 * - 0.03125 = 0.96875.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator
  implements Interpolator
{
  // (t - 1)^5 + 1
  public final float getInterpolation(float paramFloat)
  {
    return 1.0F + (-1.0F + paramFloat) * ((-1.0F + paramFloat) * (-1.0F + paramFloat) * (-1.0F + paramFloat) * (-1.0F + paramFloat));
  }
}
