/*
 * Extends ViewPager with control over when it takes touch gestures away from its children.
 * onInterceptTouchEvent first leaves touches inside registered child views alone. It then records
 * the down point, replays a synthetic down once a horizontal move is seen, and decides by
 * scrollMode, interceptAllowed and interceptLocked. An internal forwarder is installed as the
 * pager's page-change listener; it keeps currentItem up to date and passes events on to the single
 * listener a caller sets later.
 */
package cn.brivovia.library.uilib.generic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import unnamed.Logger;

@SuppressLint("Recycle")
public class CustomViewPager extends ViewPager {

	private float downX;
	private float downY;

	private float moveX;
	private float moveY;

	private ViewPager.OnPageChangeListener pageListener;

	/**
	 * False only until the constructor installs the forwarder; every later setOnPageChangeListener
	 * call stores the caller's listener instead.
	 */
	private boolean listenerSet;

	/**
	 * While true, the default and full-control modes never intercept; it is set through
	 * setInterceptLocked.
	 */
	private boolean interceptLocked;

	/**
	 * Reset to true on each ACTION_DOWN, so a false value set by a caller lasts only for the
	 * current gesture.
	 */
	public boolean interceptAllowed = true;

	/**
	 * Allows the synthetic ACTION_DOWN replay to happen once; it is cleared after the replay and
	 * set again only by setInterceptLocked(true).
	 */
	public boolean swipeAllowed = true;

	private boolean trackFirstPage = false;
	private boolean atFirstPage = true;

	public boolean excludeChildRects = false;

	/** The page shown, as callers read it. */
	public int currentItem;

	/**
	 * Chooses the intercept rule in onInterceptTouchEvent; values other than the constants below
	 * fall through to the default rule.
	 */
	public int scrollMode = SCROLL_MODE_DEFAULT;

	public final static int SCROLL_MODE_DEFAULT = 0;
	public final static int SCROLL_MODE_TAKE_FULL_CONTROL = 1;
	public final static int SCROLL_MODE_SUPPRESS_INTERCEPT = 16;

	/**
	 * The view id is both key and value, so adding the same id again overwrites its entry and each
	 * id is kept once.
	 */
	private SparseArray<Integer> excludedViewIds = new SparseArray<Integer>();

	public CustomViewPager(Context context) {
		super(context);
		setOnPageChangeListener(new PageChangeForwarder());
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(new PageChangeForwarder());
	}

	// The first listener (the internal forwarder) goes to the pager, later ones are forwarded to.
	@Override
	final public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		if (!listenerSet) {
			super.setOnPageChangeListener(listener);
			listenerSet = true;
		} else {
			pageListener = listener;
		}
	}

	final public void addExcludedView(final int viewId) {
		excludedViewIds.put(viewId, viewId);
	}

	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
		boolean result = false;
		try {
			int action = ev.getAction();
			// Only when excludeChildRects is set, a touch inside any excluded child's rectangle
			// returns false at once, which skips the down tracking and the scroll mode below.
			if (excludeChildRects) {
				for (int index = 0; index < excludedViewIds.size(); index++) {
					int viewId = excludedViewIds.valueAt(index);
					View childView = findViewById(viewId);
					if (childView != null) {
						int[] childLocation = new int[2];
						childView.getLocationInWindow(childLocation);
						int[] selfLocation = new int[2];
						getLocationInWindow(selfLocation);
						int yRelativeCoordinate = childLocation[1] - selfLocation[1];

						Rect hitRect = new Rect();
						childView.getHitRect(hitRect);
						int childViewHeight = hitRect.height();
						// The rectangle's vertical span is rebuilt from window positions relative
						// to this pager, while left and right keep the values getHitRect gave in
						// the parent's coordinates.
						hitRect.top = yRelativeCoordinate;
						hitRect.bottom = yRelativeCoordinate + childViewHeight;

						if (hitRect.contains((int) ev.getX(), (int) ev.getY())) {
							return false;
						}
					}
				}
			}

			if (action == MotionEvent.ACTION_DOWN) {
				interceptAllowed = true;
				downX = ev.getX();
				downY = ev.getY();
			} else if (action == MotionEvent.ACTION_MOVE) {
				moveX = ev.getX();
				moveY = ev.getY();
				// A move counts as horizontal when its x distance from the down point exceeds its
				// y distance: a down at (100, 100) and a move to (130, 110) give 30 > 10, so a
				// fresh ACTION_DOWN at the recorded point is dispatched to this view once.
				if (Math.abs(downX - moveX) > Math.abs(downY - moveY)
						&& !interceptLocked && swipeAllowed) {
					dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
							SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, downX,
							downY, 0));
					swipeAllowed = false;
				}
			}
			switch (scrollMode) {
			case SCROLL_MODE_SUPPRESS_INTERCEPT:
				result = false;
				break;
			case SCROLL_MODE_TAKE_FULL_CONTROL:
				// The base call still runs so the pager tracks the gesture, but its answer is
				// ignored: every event is intercepted unless interceptLocked is set.
				super.onInterceptTouchEvent(ev);
				result = !interceptLocked;
				break;
			case SCROLL_MODE_DEFAULT:
			default:
				// The default rule intercepts only when the base pager would, and only if neither
				// the per-gesture flag nor the lock forbids it.
				result = interceptAllowed && !interceptLocked
						&& super.onInterceptTouchEvent(ev);
				break;
			}
		} catch (Exception e) {
			// Any exception leaves result false, so the event is not intercepted.
			Logger.logError();
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent ev) {
		boolean result = false;
		try {
			// Exceptions from the base touch handling are logged, and the event is reported as not
			// handled.
			result = super.onTouchEvent(ev);
		} catch (Exception e) {
			Logger.logError();
		}
		return result;
	}

	final public void setInterceptLocked(final boolean locked) {
		interceptLocked = locked;
		// Locking also re-arms swipeAllowed, so a later horizontal move can replay its down event
		// again.
		if (interceptLocked) {
			swipeAllowed = true;
		}
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
		// Reads the pager's own value back instead of storing item, so if the pager adjusts the
		// index, currentItem shows the adjusted value.
		currentItem = getCurrentItem();
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
		currentItem = getCurrentItem();
	}

	/**
	 * Installed by both constructors; each callback is forwarded to pageListener when one is set.
	 */
	final class PageChangeForwarder implements ViewPager.OnPageChangeListener {

		@Override
		final public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (pageListener != null) {
				pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		final public void onPageSelected(int position) {
			// Updated before the caller's listener runs, so that listener already sees the new
			// page in currentItem.
			currentItem = position;
			if (trackFirstPage) {
				if (position == 0) {
					atFirstPage = true;
				} else {
					atFirstPage = false;
				}
			}

			if (pageListener != null) {
				pageListener.onPageSelected(position);
			}
		}

		@Override
		final public void onPageScrollStateChanged(int state) {
			if (pageListener != null) {
				pageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
