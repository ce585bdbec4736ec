/*
 * Renders each search suggestion row as the item's label followed by its keyword, built with
 * AlertDialogBuilder and set on the android.R.id.title view.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.guild.biz.management.todo.SearchApproveFragment;

import java.util.List;

public final class SearchSuggestionAdapter extends LayoutListAdapter {
	final SearchApproveFragment fragment;

	public SearchSuggestionAdapter(SearchApproveFragment fragment, Context context,
			List items, int itemLayoutRes) {
		super(context, items, itemLayoutRes);
		this.fragment = fragment;
	}

	@Override
	protected void convert(ViewHolder vh, Object data, int position) {
		// Items must be SearchApproveFragment.SearchItem or this cast fails.
		SearchApproveFragment.SearchItem searchItem = (SearchApproveFragment.SearchItem) data;

		AlertDialogBuilder ssb = new AlertDialogBuilder(fragment.getActivity());
		ssb.setColor(android.R.color.black)
				.append(searchItem.label).setColor(R.color.text_title_info)
				.append(searchItem.keyword);

		// The row layout passed to the constructor must contain a view with id android.R.id.title.
		vh.setText2(android.R.id.title, ssb.text);
	}

}
