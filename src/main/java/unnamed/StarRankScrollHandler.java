/*
 * Pull-to-refresh handler for the star rank list: refresh is allowed only while the list is at the
 * top, and then it reloads the list presenter. A tab change is stored through setMyFlowerCount,
 * and the loader resumes when tab 0 is chosen with a non-empty list.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.rank.star.StarRankListFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class StarRankScrollHandler extends ListPtrRefreshHandler {
    final StarRankListFragment fragment;

    public StarRankScrollHandler(StarRankListFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frameLayout) {
        fragment.listPresenter.refresh(true);
    }

    @Override
    public final boolean checkCanRefresh(View view) {
        return ListUtil.isAtTop(fragment.getListView());
    }

    @Override
    public final void onTabChanged(int position) {
        if (StarRankListFragment.getMyFlowerCount(fragment) != position) {
            StarRankListFragment.setMyFlowerCount(fragment, position);
            if (position == 0 && fragment.listPresenter.adapter.getCount() > 0) {

                fragment.getLoader().resume();
            }
        }
    }
}
