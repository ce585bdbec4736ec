package unnamed;

import android.view.View;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameDetailFragment;

/**
 * The crack-game list's load-more footer: the page after the last one loaded while there is one;
 * otherwise (the first page is on its way, or all are loaded) only the footer is brought up to date.
 */
public final class CrackGameLoadMoreListener implements View.OnClickListener {
    final CrackGameDetailFragment fragment;

    public CrackGameLoadMoreListener(CrackGameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PageInfo pageInfo = CrackGameDetailFragment.getPageInfo(fragment);
        if (pageInfo != null && pageInfo.currPage < pageInfo.totalPage) {
            CrackGameDetailFragment.loadPage(fragment, pageInfo.currPage + 1);
        } else {
            CrackGameDetailFragment.refreshLoadStateFor(fragment);
        }
    }
}
