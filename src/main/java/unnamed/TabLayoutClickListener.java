/*
 * Click handler for tab views that casts the clicked view to TabLayout.TabView and selects its
 * tab. Attaching it to any other view makes the cast throw.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.TabLayout;

public final class TabLayoutClickListener implements View.OnClickListener {
    final TabLayout tabLayout;

    public TabLayoutClickListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void onClick(View v) {
        ((TabLayout.TabView) v).tab.select();
    }
}
