/*
 * Handles taps on a search suggestion: it opens a search-result screen with the tapped item's
 * keyword and type as arguments.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.guild.biz.management.todo.SearchApproveFragment;
import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;

public final class SearchHistoryItemClick implements AdapterView.OnItemClickListener {
	final SearchApproveFragment fragment;
	public SearchHistoryItemClick(SearchApproveFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SearchApproveFragment.SearchItem item = (SearchApproveFragment.SearchItem) parent.getItemAtPosition(position);
		// A position with no item does nothing, so the page stays open.
		if (item != null) {
			fragment.hideKeyboard();
			// The keyboard is hidden and this page popped before the result screen is started.
			fragment.popSelf();
			Bundle bundle = new Bundle();
			bundle.putString("keyword", item.keyword);
			// search_type carries the item type; the result screen's code compares it with 1 and
			// 2.
			bundle.putInt("search_type", item.type);
			fragment.startFragment(SearchApproveResultFragment.class, bundle);
		}
	}
}
