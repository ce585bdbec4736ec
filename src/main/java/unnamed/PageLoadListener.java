package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.armygroup.TestArmyGroupListFragment;

/** The list's "load more": the next page of army groups. */
public final class PageLoadListener implements View.OnClickListener {
    final TestArmyGroupListFragment fragment;

    public PageLoadListener(TestArmyGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        TestArmyGroupListFragment.loadMoreGroups(fragment);
    }
}
