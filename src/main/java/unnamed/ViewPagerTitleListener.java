/*
 * Forwards title-bar events to a BaseViewPagerFragmentWrapper. Back goes to onBackPressed and
 * title taps go to onTitleBarTitleClick. All three right-side actions (more, option text, option
 * icon) go to the same onTitleBarRightClick, so the wrapper cannot tell them apart.
 */
package unnamed;

import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;

public final class ViewPagerTitleListener extends TitleBarListener {

    final BaseViewPagerFragmentWrapper wrapper;

    public ViewPagerTitleListener(BaseViewPagerFragmentWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onBackClick() {
        wrapper.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        wrapper.onTitleBarTitleClick();
    }

    @Override
    public final void onMoreClick() {
        this.wrapper.onTitleBarRightClick();
    }

    @Override
    public final void onOptionTextRightClick() {
        this.wrapper.onTitleBarRightClick();
    }

    @Override
    public final void onOptionIconRightClick() {
        this.wrapper.onTitleBarRightClick();
    }
}
