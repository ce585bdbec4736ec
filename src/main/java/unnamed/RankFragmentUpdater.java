/*
 * Runnable that hides both the category panel and the rank panel of the owner's
 * CategoryRankFragment, and does nothing once that fragment is no longer added.
 */
package unnamed;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

final class RankFragmentUpdater implements Runnable {

	final CategoryFilterClickListener owner;

	RankFragmentUpdater(CategoryFilterClickListener categoryclickfilter) {
		owner = categoryclickfilter;
	}

	@Override
	public final void run() {
		if (owner.fragment.isAdded()) {
			CategoryRankFragment.hideCategoryPanel(owner.fragment);
			CategoryRankFragment.hideRankPanel(owner.fragment);
		}
	}
}
