/*
 * Title bar handler for the pick-game screen: the back button goes to the fragment's
 * onBackPressed, and a tap on the title scrolls its list to the first item.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;

public final class PickGameTopBarListener extends TitleBarListener {

    final PickGameFragment fragment;

    public PickGameTopBarListener(PickGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        // While the list view is null, a tap on the title does nothing.
        if (PickGameFragment.getListView(fragment) != null) {
            PickGameFragment.getListView(fragment).setSelection(0);
        }
    }
}
