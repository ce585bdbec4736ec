/*
 * Plays a list of animations on an ImageView one after another. buildSlideAnimation prepares a
 * single 50 ms horizontal slide, and its end triggers AnimationForwarder, which calls playNext for
 * the next entry. playNext only starts an animation while state is RUNNING. reset returns the
 * animator to IDLE, clears the view's animation and rewinds index.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.ArrayList;

public final class WindowAnimator {

	private ImageView imageView;
	public ArrayList<Animation> animations;
	public boolean finished = false;
	public int state;
	/**
	 * Position in animations of the next animation to start.
	 */
	int index = 0;
	WindowAnimationListener callback;
	Animation.AnimationListener listener = new AnimationForwarder(this);

	public WindowAnimator(ImageView imgView, WindowAnimationListener cb) {
		imageView = imgView;
		callback = cb;
		state = AnimationState.IDLE;
	}

	public final void buildSlideAnimation(boolean left) {
		animations = new ArrayList<Animation>();
		// Example: a 200 px wide view slides to x = 180 when left is true, and to -180 otherwise.
		float flag = left ? 1.0F : -1.0F;
		float width = (float) imageView.getWidth();
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setFillEnabled(true);
		// Fill before and after keep the set's start and end transforms applied outside its
		// running time.
		animationSet.setFillAfter(true);
		animationSet.setFillBefore(true);
		// slide by nine tenths of the view width
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, flag * width / 10.0F * 9.0F, 0.0F, 0.0F);
		translateAnimation.setDuration(50L);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(listener);
		animationSet.addAnimation(translateAnimation);
		animations.add(animationSet);
	}

	public final void playNext() {
		// Nothing in this class sets state to RUNNING, so animations start only after state is
		// changed from outside. When the list is used up and the view is present, nothing happens
		// and index stays at the list size.
		if (state == AnimationState.RUNNING && animations != null && animations.size() > index && imageView != null) {
			Animation animation = animations.get(index);
			imageView.startAnimation(animation);
			++index;
		} else if (animations == null || imageView == null) {
			reset();
		}
	}

	public final void reset() {
		// The view is cleared and index is rewound only when state is RUNNING, but callback.reSet
		// runs in every case.
		if (imageView != null && state == AnimationState.RUNNING) {
			state = AnimationState.IDLE;
			imageView.clearAnimation();
			index = 0;
		}
		if (callback != null) {
			callback.reSet();
		}
	}

	public static final class AnimationState {
		/**
		 * Plain int constants that serve as the values of state.
		 */
		public static final int IDLE = 1;
		public static final int RUNNING = 2;
		
		private static final int[] STATES = {IDLE, RUNNING};
		
		protected AnimationState() {
		}
	}
}
