/*
 * Implements the sub tool bar's callbacks for any BaseFragment. Back calls the fragment's
 * onBackPressed, and more shows a menu only when the fragment is a TopicDetailFragment that
 * supplies a menu handler. Every other callback has an empty body, so those clicks are ignored.
 */
package unnamed;

import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.feed.detail.MenuHandler;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;

/**
 * A page's toolbar: back leaves the page; on a topic page "more" opens the topic menu.
 */
public final class ToolBarListener implements SubToolBar.ToolBarListener {
    final BaseFragment fragment;

    public ToolBarListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClick() {
        fragment.onBackPressed();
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
        // For any other fragment type, or when the topic page returns no handler, the handler
        // stays null and the click does nothing.
        MenuHandler handler = fragment instanceof TopicDetailFragment ? TopicDetailFragment.getMenuHandler((TopicDetailFragment) fragment) : null;
        if (handler != null) {
            handler.showMenu();
        }
    }

    @Override
    public void onOptionIconRightClick() {
    }
}
