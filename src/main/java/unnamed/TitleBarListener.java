/*
 * Gives every ToolBarListener callback shown here an empty body, so a subclass overrides only the
 * buttons it handles and taps on the rest are ignored.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.SubToolBar;

/**
 * A title bar listener whose buttons do nothing until a subclass handles them.
 */
public abstract class TitleBarListener implements SubToolBar.ToolBarListener {

    /**
     * Back is a no-op here too, so a page must override it for its back button to act.
     */
    @Override
    public void onBackClick() {
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onOptionTextRightClick() {
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onSearchIconClick() {
    }

    @Override
    public void onShareIconClick() {
    }

    @Override
    public void onDownloadMangerClick() {
    }

    @Override
    public void onMoreClick() {
    }

    @Override
    public void onOptionIconRightClick() {
    }
}
