/*
 * Turns a tab check on the IM home screen into a page change: the conversation tab selects page 0
 * and the friend tab selects page 1.
 */
package unnamed;

import android.widget.RadioGroup;

import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;

public final class IMHomeTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final IMHomeFragment fragment;

    public IMHomeTabCheckListener(IMHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Nothing happens while the fragment reports that a page selection is in progress.
        if (!IMHomeFragment.isPageSelecting(this.fragment)) {
            switch (checkedId) {
                case R.id.conversation_list_tab:
                    IMHomeFragment.getViewPager(this.fragment).setCurrentItem(0);
                    return;
                case R.id.friend_list_tab:
                    IMHomeFragment.getPager(this.fragment).setCurrentItem(1);
                    return;
                default:
                    return;
            }
        }
    }
}
