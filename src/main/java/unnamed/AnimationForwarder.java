/*
 * Relays view animation callbacks to a WindowAnimator's callback, passing along the animator's
 * finished flag. On each animation end it also asks the animator to start its next animation.
 */
package unnamed;

import android.view.animation.Animation;

final class AnimationForwarder implements Animation.AnimationListener {
	final WindowAnimator owner;

	AnimationForwarder(WindowAnimator owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		if (owner.callback != null) {
			owner.callback.onAnimationRepeat(animation, owner.finished);
		}
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (owner.callback != null) {
			owner.callback.onAnimationStart(animation, owner.finished);
		}
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		// playNext runs before the callback, so by the time the callback sees the end, the next
		// animation has already started or the animator has been reset.
		owner.playNext();
		if (owner.callback != null) {
			owner.callback.onAnimationEnd(anim, owner.finished);
		}
	}
}
