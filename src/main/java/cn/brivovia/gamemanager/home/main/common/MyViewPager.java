/*
 * Keeps the public currentPosition in step with the pager. Each setCurrentItem call reads the
 * current item back after the move, and a listener passed to setOnPageChangeListener is wrapped so
 * that the field is updated before each selection or scroll-state event reaches it.
 */
package cn.brivovia.gamemanager.home.main.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager whose currentPosition tells the page it shows or, while it settles, the page it
 * settles on (callers read it when the scroll state becomes SETTLING).
 */
public class MyViewPager extends ViewPager {

	public int currentPosition;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
		// Reads the item back from the pager after super has run, rather than storing the
		// requested item.
		currentPosition = getCurrentItem();
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
		currentPosition = getCurrentItem();
	}

	@Override
	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
		// A null listener is passed through unwrapped, so nothing keeps currentPosition in step
		// until a listener is set again.
		if (listener == null) {
			super.setOnPageChangeListener(null);
			return;
		}
		super.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				// Stored before forwarding, so the listener already sees the new page in
				// currentPosition.
				currentPosition = position;
				listener.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Re-synced on every state change, including SETTLING and IDLE.
				currentPosition = getCurrentItem();
				listener.onPageScrollStateChanged(state);
			}
		});
	}
}
