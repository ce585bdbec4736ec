/*
 * Back button handler on the search screen; it hides the soft keyboard before leaving, so the
 * keyboard is not left open.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.todo.SearchApproveFragment;

public final class SearchApproveBackClick implements View.OnClickListener {
	final SearchApproveFragment fragment;
	public SearchApproveBackClick(SearchApproveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideKeyboard();
		fragment.onBackPressed();
	}

}
