/*
 * Search entry on the to-do list: logs a search-button click event, then opens the approval search
 * screen.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.todo.SearchApproveFragment;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;

public final class ToDoSearchClick implements View.OnClickListener {
	
	final ToDoListFragment fragment;

	public ToDoSearchClick(ToDoListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
        StatisticsTracker.getInstance().trackClick("btn_searchguildroutine", "swgl_all");
        fragment.startFragment(SearchApproveFragment.class);
	}

}
