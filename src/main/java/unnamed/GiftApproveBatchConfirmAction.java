/*
 * Dialog confirm listener for the batch approval list. On confirm it sends the stored approval
 * payload and index through the fragment's sendApprove.
 */
package unnamed;

import android.util.Pair;

import cn.brivovia.guild.biz.management.todo.GiftApproveBatchListFragment;

import org.json.JSONArray;

public final class GiftApproveBatchConfirmAction implements CustomDialog.OnConfirmListener {
	final GiftApproveBatchListFragment fragment;
	final Pair pair;
	final int index;
	public GiftApproveBatchConfirmAction(GiftApproveBatchListFragment fragment, Pair pair, int index) {
		this.fragment = fragment;
		this.pair = pair;
		this.index = index;
	}
	
	@Override
	public final void onConfirm() {
		// pair.second must hold a JSONArray, or the cast throws. It is sent as its JSON text, for
		// example [1,2].
		GiftApproveBatchListFragment.sendApprove(fragment, ((JSONArray)pair.second).toString(), index);
	}
}
