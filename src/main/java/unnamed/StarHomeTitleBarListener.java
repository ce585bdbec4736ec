/*
 * Title bar listener for the star home screen. Back hides the soft keyboard and leaves. The title
 * opens the drawer and attaches the current page when scrolled. More shares the page.
 */
package unnamed;

import cn.brivovia.sns.user.star.StarHomeFragment;

public final class StarHomeTitleBarListener extends TitleBarListener {

    final StarHomeFragment fragment;

    public StarHomeTitleBarListener(StarHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        // The keyboard is hidden, using the tab pager's window token, before going back, so it
        // does not remain after leaving.
        ToastUtil3.hideSoftKeyboard(StarHomeFragment.getApplication(fragment), StarHomeFragment.getPagerForTabs(fragment).getWindowToken());
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        if (fragment.isScroll()) {
            StarHomeFragment.getDrawer(fragment).open(true);
            int index = StarHomeFragment.getPagerForContent(fragment).getCurrentItem();
            StarHomeFragment.attachTabContent(fragment, (DetailPage) StarHomeFragment.getPageList(fragment).get(index));
        }
    }

    @Override
    public final void onMoreClick() {
        // Sharing does nothing until the tab pages exist.
        if (StarHomeFragment.getTabPages(fragment) != null) {
            ShareManager.getInstance().share(StarHomeFragment.getToolBar(fragment).getContext(), StarHomeFragment.getSubToolBar(fragment), fragment.getPageTitle2(), fragment.getCache(), StarHomeFragment.getTabPages(fragment));
        }
    }
}
