/*
 * A UI-thread follow-up to SingleGameDataLoader. It builds a new adapter over the fragment's game
 * data list, attaches the item callback, enables stable ids, installs the adapter on the
 * RecyclerView and switches the state view to content.
 */
package unnamed;

import cn.brivovia.gamemanager.home.main.singlegame.fragment.SingleGameFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class SingleGameUpdateTask implements Runnable {
	final SingleGameDataLoader task;

	SingleGameUpdateTask (SingleGameDataLoader task) {
		this.task = task;
	}

	@Override
	public final void run() {
	    // Skipped when the fragment has no activity, such as when it was detached before the
	    // loader finished.
	    if(task.fragment.getActivity() != null) {
		    SingleGameFragment.setGameAdapter(task.fragment, new SingleGameAdapter(task.fragment.getActivity(), SingleGameFragment.getGameDataList(task.fragment)));
		    // The callback is set before setAdapter, so it is already in place when the first rows
		    // bind.
		    SingleGameFragment.getGameAdapter(task.fragment).itemCallback = SingleGameFragment.getItemCallback(task.fragment);
		    // Must come before setAdapter, because RecyclerView rejects a stable-id change once
		    // the adapter has observers.
		    SingleGameFragment.getGameAdapter(task.fragment).setHasStableIds(true);
		    SingleGameFragment.getRecyclerView(task.fragment).setAdapter(SingleGameFragment.getGameAdapter(task.fragment));
		    SingleGameFragment.getStateView(task.fragment).setState(NGStateView.ContentState.CONTENT);
	    }
	}
}
