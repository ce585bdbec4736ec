/*
 * Updates a title when run: either a tab title chosen by index or a page's own title.
 */
package unnamed;

import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;

public final class WebTitleUpdater implements Runnable {
  final int index;
  final BaseWebPageFragment fragment;
  final String title;
  final WebViewEx webView;

  public WebTitleUpdater(int paramInt, BaseWebPageFragment paramBaseWebPageFragment, String paramString, WebViewEx paramWebViewEx) {
    this.index = paramInt;
    this.fragment = paramBaseWebPageFragment;
    this.title = paramString;
    this.webView = paramWebViewEx;
  }

  @Override
  public final void run() {
    // An index of 0 or more sets that tab's title; a negative index such as -1 targets the web
    // view page instead.
    if (this.index >= 0) {
      this.fragment.setTabTitle(this.index, this.title);
      return;
    }
    BaseTabFragment tabFragment = fragment;
    DetailPage page = webView;
    String title = this.title;
    // The page title changes only while the page is still in the fragment's tabs list.
    if (tabFragment.tabs.indexOf(page) != -1) {
      page.setTitle(title);
    }
  }
}
