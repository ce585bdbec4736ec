/*
 * Title bar handler for the settle-game screen. Back goes to the fragment's onBackPressed, and a
 * title tap scrolls it to the top. The more button opens the share menu, anchored on the
 * fragment's toolbar and given its cache and items.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settlegame.SettleGameFragment;

public final class SettleGameTopBarListener extends TitleBarListener {

    final SettleGameFragment fragment;

    public SettleGameTopBarListener(SettleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        fragment.scrollToTop();
    }

    @Override
    public final void onMoreClick() {
        ShareManager.getInstance().show(fragment.getActivity(), SettleGameFragment.getToolBar(fragment), fragment.getCache(), fragment.getItems());
    }
}
