/*
 * Title bar actions for the to-do list: back closes the screen, and the right-hand text option
 * logs a click event for the current tab and broadcasts a guild_approve_batch_mode notification
 * carrying that tab index.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;

/** 标题栏callback */
public final class ToDoListToolbarCallback extends TitleBarListener {
	
	final ToDoListFragment fragment;
	public ToDoListToolbarCallback(ToDoListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBackClick() {
		fragment.onBackPressed();
	}

	@Override
	public void onOptionTextRightClick() {
		// Tabs 0 and 1 log different event names with the guild id; other tabs log nothing but
		// still send the notification.
		if (fragment.currentTab == 0) {
            StatisticsTracker.getInstance().trackClick("swgl_rhsq", String.valueOf(fragment.guildId));
		} else if (fragment.currentTab == 1) {
            StatisticsTracker.getInstance().trackClick("swgl_lbsq", String.valueOf(fragment.guildId));
		}
        Bundle bundle = new Bundle();
        // The tab index is sent as approve_page_type so that receivers can tell which tab raised
        // it.
        bundle.putInt("approve_page_type", fragment.currentTab);
        fragment.getEnvironment().sendNotification(Notification.obtain("guild_approve_batch_mode", bundle));
	}
}
