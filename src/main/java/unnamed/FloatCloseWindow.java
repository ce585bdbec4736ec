/*
 * Shows a strip that serves as a drop target for closing the floating windows; it fills the
 * parent's width and takes its height from a dimension resource. Other windows send it commands
 * whose bundle holds the dragged window's class under "cls". On a position change it recolors its
 * icon and label and tells NavigateWindow, as command 4, whether that window is inside the close
 * area. On a drag release inside the area it saves the position, stops the NavigateWindow floating
 * window, closes all content windows, queues a restart task and records a hide event. Both
 * commands depend on checkIfAtCloseArea, which tests the dragged window's center against a box at
 * the top of the screen, centered horizontally.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import standout.StandOutLayoutParams;

/** 控制关闭 */
public class FloatCloseWindow extends BaseFloatWindow {

	/** 是否包含在关闭内 */
	private boolean closeAreaFlag = false;

	/**
	 * 构造函数
	 * 
	 * @param windowContext
	 *            上下文
	 * @param id
	 *            hashcode
	 */
	public FloatCloseWindow(final WindowContext windowContext,
                            final Integer id) {
		super(windowContext, id);
	}

	/**
	 * 请求窗体标志
	 * 
	 * @return int 标志
	 */
	@Override
	public int onRequestWindowFlags() {
		int flag = WindowFlags.FLAG_NOT_FOCUSABLE;

		flag |= WindowFlags.FLAG_NOT_TOUCH_MODAL;

		return flag;
	}

	/**
	 * 绑定视图
	 * 
	 * @param parent
	 *            父视图
	 */
	@Override
	public void onCreateAndAttachView(final FrameLayout parent) {
		LayoutInflater inflater = LayoutInflater.from(this.holderService);

		// With attachToRoot true, inflate returns parent itself, so container is the parent frame;
		// onReceiveCommand later searches it for the icon and label views.
		this.container = (ViewGroup) inflater.inflate(R.layout.float_close_window,
                        parent, true);
	}

	/**
	 * 请求布局参数
	 * 
	 * @return StandOutLayoutParams 窗体布局
	 */
	@Override
	public StandOutLayoutParams onRequestLayoutParams() {
		Resources resources = this.holderService.getResources();
		// The window flags are reused from onRequestWindowFlags, and the height is the
		// float_close_window_height dimension converted to whole pixels.
		return new StandOutLayoutParams(
                this.holderService, onRequestWindowFlags(),
                StandOutLayoutParams.MATCH_PARENT,
                resources.getDimensionPixelOffset(R.dimen.float_close_window_height),
				StandOutLayoutParams.CENTER, 0);
	}

	@Override
	public boolean onShown(final AttachedWindow o, final Bundle bundle) {
		return super.onShown(o, bundle);
	}

	/**
	 * 关闭窗体
	 * 
	 * @param o
	 * @return boolean
	 */
	@Override
	public boolean onClosed(final AttachedWindow o) {
		return super.onClosed(o);
	}

	/**
	 * 执行某行为
	 * 
	 * @param command
	 *            命令
	 * @param data
	 *            数据
	 * @return boolean
	 */
	@Override
	public boolean onReceiveCommand(int command, Bundle data) {
		// A command without data, or one that arrives before the view is attached, goes straight
		// to the superclass.
		if (data != null && this.container != null) {
			// cls names the window being dragged, not this close window; checkIfAtCloseArea looks
			// it up by the class's hash code.
			Class<? extends FloatWindow> cls = (Class<? extends FloatWindow>) data
					.getSerializable("cls");

			switch (command) {
			case 1: // window position changed
				Logger.logInfo("%s CloseWindow onReceiveCommand COMMAND_WINDOW_POSITION_CHANGED", "FloatingWindow#");

				ImageView floatCloseImageView = (ImageView) this.container
						.findViewById(R.id.floatCloseImageView);
				TextView floatCloseTextView = (TextView) this.container
						.findViewById(R.id.floatCloseTextView);

				// The active color and icon stay while the dragged window's center is inside the
				// box, and the normal ones return once it leaves, so the strip tracks every move.
				boolean isInCloseArea = checkIfAtCloseArea(cls);

				if (isInCloseArea) {
					floatCloseTextView.setTextColor(messageCenter.context
							.getApplicationContext().getResources()
							.getColor(R.color.float_close_text_active));

					floatCloseImageView
							.setImageResource(R.drawable.float_close_icon_active);
				} else {
					floatCloseTextView.setTextColor(messageCenter.context
							.getApplicationContext().getResources()
							.getColor(R.color.float_close_text_normal));

					floatCloseImageView
							.setImageResource(R.drawable.float_close_icon_normal);
				}

				// NavigateWindow gets the same boolean under is_in_close_area, so both windows
				// agree on whether a drop would close.
				Bundle b = new Bundle();
				b.putSerializable("is_in_close_area", isInCloseArea);
				messageCenter.sendMessage(NavigateWindow.class,
						4, b);
				break;
			case 2: // window drag released
				// A release outside the box only logs, and every window stays open.
				if (checkIfAtCloseArea(cls)) {
					Logger.logInfo("%s CloseWindow onReceiveCommand COMMAND_WINDOW_DRAG_RELEASE", "FloatingWindow#");

					// The position-save notification is posted before the windows are stopped and
					// before the restart task is queued below.
					FrameworkFacade
							.getInstance()
							.getEnvironment()
							.sendNotification(
									Notification
											.obtain("store_float_window_position"));

					FloatWindowService.stopFloatWindowOf(this.holderService,
							FloatWindowService.class, NavigateWindow.class);

					// All content windows are closed after the NavigateWindow floating window is
					// stopped.
					ContentWindowManager.getInstance().closeAllWindow(
							this.holderService);

					// on the UI thread after the position save posted above: each reads and writes the whole row
					TaskRunner.runOnUiThread(new FloatWindowRestartTask(this));
					
					// 手动关闭
					StatisticsTracker.getInstance().track("float_hide", "xgj_all", FloatWindowService.gameId+"", "");

				} else {
					Logger.logInfo("%s CloseWindow onReceiveCommand not in close area", "FloatingWindow#");
				}

				break;
			}
		}

		// The command always reaches the superclass, whether or not a case above handled it.
		return super.onReceiveCommand(command, data);
	}

	/**
	 * 检查窗体是否关闭
	 * 
	 * @param cls
	 *            类
	 * @return boolean 是atCloseArea
	 */
	public boolean checkIfAtCloseArea(Class<? extends FloatWindow> cls) {
		Resources res = this.holderService.getResources();
		// If no window is registered under this hash code, the method returns false and leaves
		// closeAreaFlag at its earlier value.
		AttachedWindow window = this.getWindowManager().findWindow(cls.hashCode());

		if (window != null) {
			StandOutLayoutParams params = window.getLayoutParams();
			int screenWidth = DisplayHelper
					.getScreenWidth(this.holderService);
			DisplayHelper
					.getScreenHeight(this.holderService);

			int sizeX = res.getDimensionPixelOffset(R.dimen.float_close_area_width);
			int sizeY = res.getDimensionPixelOffset(R.dimen.float_close_area_height);

			// Example: a screen width of 1080 and an area width of 200 give lines at 440 and 640,
			// and a window at x 400 with width 160 has its center at 480, which is inside. For an
			// odd area width of 201, sizeX / 2 is 100, so the lines are still 440 and 640.
			int leftLine = screenWidth / 2 - sizeX / 2;
			int rightLine = screenWidth / 2 + sizeX / 2;

			// The box starts at y 0 with the area height below it. The comparisons are strict, so
			// a center lying exactly on any edge counts as outside.
			int topLine = 0;
			int bottomLine = topLine + sizeY;

			// The center is taken from the stored layout x, y, width and height as they are, with
			// no clamping to the screen.
			int windowCenterX = params.x + params.width / 2;
			int windowCenterY1 = params.y + params.height / 2;

			closeAreaFlag = ((windowCenterX > leftLine)
					&& (windowCenterX < rightLine)
					&& (windowCenterY1 > topLine) && (windowCenterY1 < bottomLine));

			return closeAreaFlag;
		} else {
			return false;
		}
	}

}
