/*
 * Close button handler on the search screen; like the back handler it hides the keyboard first and
 * then leaves the page.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.todo.SearchApproveFragment;

public final class SearchApproveCloseClick implements View.OnClickListener {

	final SearchApproveFragment fragment;
	public SearchApproveCloseClick(SearchApproveFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.hideKeyboard();
		fragment.onBackPressed();
	}
}
