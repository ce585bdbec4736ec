/*
 * Lifecycle listener for the manage-panel animation. It disables the manage button while the
 * animation runs, so a click cannot start a second one. At the end it re-enables the button and
 * flips manageExpanded.
 */
package unnamed;

final class ToggleAnimListener implements RippleAnimator.AnimatorListener {
    final ThreadHeaderView host;

    ToggleAnimListener(ThreadHeaderView header) { host = header; }

    @Override
    public final void onAnimationStart(RippleAnimator animator) {
        host.manageButton.setEnabled(false);
    }

    @Override
    public final void onAnimationEnd(RippleAnimator animator) {
        host.manageButton.setEnabled(true);
        host.manageExpanded = !host.manageExpanded;
    }

    @Override
    public final void onAnimationCancel(RippleAnimator animator) {
    }

    @Override
    public final void onAnimationRepeat(RippleAnimator animator) {
    }
}
