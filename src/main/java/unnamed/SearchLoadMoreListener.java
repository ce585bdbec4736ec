/*
 * Loads the next page of board search results when the results' footer is clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;

/** The results' "more" footer asks for the next page of boards. */
public final class SearchLoadMoreListener implements View.OnClickListener {
    final ForumSearchBoardFragment fragment;

    public SearchLoadMoreListener(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PageInfo pageInfo = ForumSearchBoardFragment.getPageInfo(fragment);
        // With no page info yet, or a nextPage of zero or less, there is nothing more to load and
        // the click does nothing.
        if (pageInfo != null && pageInfo.nextPage > 0) {
            fragment.loadResultPage(pageInfo.nextPage);
        }
    }
}
