/*
 * Click listener bound to one SearchViewWebPageFragment. Every click on its view goes to the
 * fragment's static handleClick, with that fragment passed in.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;

public final class SearchWebPageClickListener implements View.OnClickListener {

	private final SearchViewWebPageFragment fragment;

	public SearchWebPageClickListener(SearchViewWebPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		SearchViewWebPageFragment.handleClick(fragment);
	}
}
