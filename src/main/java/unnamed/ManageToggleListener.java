/*
 * Click handler for the header's manage button. It animates the authority panel's height between 0
 * and collapsedHeight over 200 ms. The expanded flag is flipped only when the animation ends.
 */
package unnamed;

import android.view.View;

final class ManageToggleListener implements View.OnClickListener {
    final ThreadHeaderView host;
    ManageToggleListener(ThreadHeaderView header) {
        host = header;
    }

    @Override
    public final void onClick(View v) {
        // When closed (manageExpanded false) the height runs from 0 to collapsedHeight; when open,
        // from collapsedHeight to 0.
        ValueAnimatorCompat animation = ValueAnimatorCompat.ofInt(new int[]{host.manageExpanded ? host.collapsedHeight : 0, host.manageExpanded ? 0 : host.collapsedHeight});
        animation.addUpdateListener(new HeightUpdateListener(host));
        animation.setDuration(200L);
        animation.setTarget(host.authorityView);
        animation.addListener(new ToggleAnimListener(host));
        animation.start();
        boolean collapsed = host.manageExpanded;
        // The flag still holds its value from before the toggle here, so the event is logged only
        // when the panel is opening.
        if (!collapsed) {
            StatisticsTracker.getInstance().trackEvent("btn_managebbs", host.statPrefix + "tzxqy_all");
        }
    }
}
