/*
 * A download list callback bound to one RecyclerView holder and its adapter position. A change, an
 * update and a removal are all treated the same way.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import cn.brivovia.gamemanager.home.main.singlegame.fragment.SingleGameFragment;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

public final class SingleGameDataCallback implements DownloadListCallback {
	final SingleGameFragment fragment;
	final RecyclerView.ViewHolder holder;
	final int position;

	public SingleGameDataCallback(SingleGameFragment fragment, RecyclerView.ViewHolder holder, int position) {
		this.fragment = fragment;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onListChanged(List< ? extends DownLoadItemDataWrapper> items) {
        // Each of the three events passes the new item list, together with the stored holder and
        // position, to the fragment's static updater, so the row refreshes identically whatever
        // the event.
        SingleGameFragment.updateDownloadItems(items, holder, position);
	}

	@Override
	public final void onListUpdated(List<? extends DownLoadItemDataWrapper> items) {
        SingleGameFragment.updateDownloadItems(items, holder, position);
	}

	@Override
	public final void onListRemoved(List<? extends DownLoadItemDataWrapper> items) {
        SingleGameFragment.updateDownloadItems(items, holder, position);
	}
}
