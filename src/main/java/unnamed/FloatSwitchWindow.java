/*
 * A floating window with on and off buttons, sized from the screen and added to the window manager
 * when shown. onRequestLayoutParams and onShown both recompute the size through updateWindowSize
 * before building centered, auto-positioned params. onShown adds the view itself and then defers
 * to the base class, and the back key removes that same view. Each button click records a tracking
 * event and then calls a FloatWindowService static method.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.brivovia.floating.FloatWindowService;

import standout.StandOutLayoutParams;

public class FloatSwitchWindow extends BaseFloatWindow implements View.OnClickListener {

	private int windowWidth;
	private int windowHeight;
	private Button btnOff;
	private Button btnOn;

	public FloatSwitchWindow(final WindowContext windowContext, final Integer menuIndex) {
		super(windowContext, menuIndex);
	}

	@Override
	public int onRequestWindowFlags() {
		return WindowFlags.DEFAULT;
	}

	/**
	 * Width is the full screen width and height is capped at that width. For example, a 1080x1920
	 * portrait screen gives 1080x1080, while a 1920x1080 landscape screen keeps a height of 1080.
	 */
	private void updateWindowSize() {
		int height = DisplayHelper.getScreenHeight(holderService);
		int width = DisplayHelper.getScreenWidth(holderService);

		if (height > width) {
			height = width;
		}

		windowWidth = width;
		windowHeight = height;
	}

	@Override
	public StandOutLayoutParams onRequestLayoutParams() {
		// refresh the width and height before each layout request
		updateWindowSize();
		return new StandOutLayoutParams(holderService, onRequestWindowFlags(),
				windowWidth, windowHeight, StandOutLayoutParams.CENTER, StandOutLayoutParams.AUTO_POSITION);
	}

	@Override
	public void onCreateAndAttachView(final FrameLayout frame) {
		// With attachToRoot true, inflate returns the passed frame, so container is that frame
		// holding the inflated layout.
		container = (ViewGroup) LayoutInflater.from(holderService).inflate(
				R.layout.float_window_switch, frame, true);

		btnOn = (Button) container.findViewById(R.id.float_window_btn_on);
		btnOn.setOnClickListener(this);

		btnOff = (Button) container.findViewById(R.id.float_window_btn_off);
		btnOff.setOnClickListener(this);
	}

	@Override
	public boolean onShown(final AttachedWindow attachedWindow, final Bundle bundle) {
		updateWindowSize();
		final int width = windowWidth;
		final int height = windowHeight;
		final StandOutLayoutParams params = new StandOutLayoutParams(
				holderService, onRequestWindowFlags(), width, height,
				StandOutLayoutParams.CENTER, StandOutLayoutParams.AUTO_POSITION);
		// The view is added with freshly computed params before the base onShown runs.
		getWindowManager().addView(view, params);
		return super.onShown(attachedWindow, bundle);
	}

	@Override
	public void onBackKeyPressed() {
		getWindowManager().removeView(view);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.float_window_btn_off:
			StatisticsTracker.getInstance().track(
					"btn_turnoff", 
					"xgj_kqfc", 
					StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()), "");
			FloatWindowService.storeFloatWindowPosition((Context) holderService);
			break;
		case R.id.float_window_btn_on:
			StatisticsTracker.getInstance().track(
					"btn_turnon", 
					"xgj_kqfc", 
					StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()), "");
			FloatWindowService.showNoticeWindow((Context) holderService);
			
			break;
		default:
			break;
		}
	}
}
