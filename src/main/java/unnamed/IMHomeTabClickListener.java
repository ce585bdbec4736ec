/*
 * On click, checks the friend list tab unless a page selection is in progress. RadioGroup.check
 * then notifies the group's check listener, which can switch the page.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;

public final class IMHomeTabClickListener implements View.OnClickListener {
    final IMHomeFragment fragment;

    public IMHomeTabClickListener(IMHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!IMHomeFragment.isPageSelecting(this.fragment)) {
            IMHomeFragment.getTabGroup(this.fragment).check(R.id.friend_list_tab);
        }
    }
}
