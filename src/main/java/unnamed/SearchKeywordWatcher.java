/*
 * Filters the search suggestions on every edit of the keyword box. Only onTextChanged acts; the
 * before and after hooks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.management.todo.SearchApproveFragment;

public final class SearchKeywordWatcher implements TextWatcher {
	final SearchApproveFragment fragment;

	public SearchKeywordWatcher(SearchApproveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means "  abc " filters as "abc" and whitespace-only input filters as an empty
        // key.
        String key = s.toString().trim();
        SearchApproveFragment.filterResults(fragment, key);

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
