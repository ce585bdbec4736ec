package unnamed;

import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;

/**
 * One tab of a tabbed page (a web view or a native list): its title and tag, the URL it was
 * opened with, and loading and scrolling on the tab page's request.
 */
public interface DetailPage {
    WebViewEx getWebView();

    String getOriginalURL();

    String getTagLabel();

    String getTitle();

    void setTitle(String title);

    void loadView();

    void setOwerFragment(BaseTabFragment owner);

    /** Whether the tab's content is scrolled away from its top. */
    default boolean isScroll() {
        return false;
    }

    default void scrollToTop() {
    }
}
