/*
 * Animation step for the manage panel: each tick copies the animator's current integer into the
 * authority view's layout height, so the panel grows or shrinks as the animation runs.
 */
package unnamed;

import android.widget.LinearLayout;

final class HeightUpdateListener
    implements ValueAnimatorCompat.UpdateListener
{
    final ThreadHeaderView host;

    HeightUpdateListener(ThreadHeaderView header) {  host = header;  }

    @Override
    public final void onUpdate(ValueAnimatorCompat animator) {
        Integer value = (Integer) animator.getAnimatedValue();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) host.authorityView.getLayoutParams();
        layoutParams.height = value;
        host.authorityView.setLayoutParams(layoutParams);
    }
}
