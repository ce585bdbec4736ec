/*
 * Runnable posted by ContentWindowManager's delayed hide. When it runs, it hides windowClass
 * through FloatWindowService using the stored context.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.floating.FloatWindowService;

final class HideWindowTask implements Runnable {
	final ContentWindowManager owner;
	final Context context;
	final Class windowClass;

	HideWindowTask(ContentWindowManager owner, Context context,
			Class windowClass) {
		this.owner = owner;
		this.context = context;
		this.windowClass = windowClass;
	}

	@Override
	public final void run() {
		FloatWindowService.hideWindow(context, windowClass);
	}
}
