/*
 * Plays the animator's slide animation in the given direction and then marks the window HIDE. The
 * animation is reused when it matches the requested direction and rebuilt when it does not.
 */
package unnamed;

final class HideAnimationTask implements Runnable {
  final NavigateWindow navigateWindow;
  final boolean hide;

  HideAnimationTask(NavigateWindow this0, boolean paramBoolean) {
    navigateWindow = this0;
    hide = paramBoolean;
  }

  public final void run() {
    WindowAnimator localAnimator = navigateWindow.sideAnimator;
    boolean h = hide;
    // If an animation is already running, none is started. The window is still set to HIDE at the
    // end.
    if (localAnimator.state == WindowAnimator.AnimationState.IDLE) {
      // Same direction as last time: build only if nothing is cached yet. A different direction
      // drops the cached animation so that it is rebuilt.
      if (localAnimator.finished == h) {
        if (localAnimator.animations == null) {
          localAnimator.buildSlideAnimation(h);
        }
      } else {
        localAnimator.finished = h;
        localAnimator.animations = null;
        localAnimator.buildSlideAnimation(h);
      }
      localAnimator.state = WindowAnimator.AnimationState.RUNNING;
      localAnimator.playNext();
    }
    // This runs whether or not an animation started.
    navigateWindow.setState(NavigateWindow.State.HIDE);
  }
}
