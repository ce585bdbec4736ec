package unnamed;

import cn.brivovia.genericframework.ui.BaseFragment;

/**
 * A tool bar listener. Made for a page, its back button goes back from that page; subclasses
 * handle the buttons they need.
 */
public class ToolbarCallback extends TitleBarListener {
    private final BaseFragment page;

    public ToolbarCallback() {
        this.page = null;
    }

    public ToolbarCallback(BaseFragment page) {
        this.page = page;
    }

    @Override
    public void onBackClick() {
        if (this.page != null) {
            this.page.onBackPressed();
        }
    }
}
