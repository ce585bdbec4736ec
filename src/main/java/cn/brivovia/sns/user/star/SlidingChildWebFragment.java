/*
 * Tab page that shows a web page inside a sliding drawer and a view pager. The first load is
 * deferred: dispatchGuildArticleChanged calls the dispatchGuildInfoChanged hook once both the view
 * exists and the page is visible, whichever comes last. The loaded flag is never reset, so this
 * happens once per fragment instance. loadView loads originalUrl into the web view, and
 * attachViews makes the web view the drawer's scrollable child.
 */
package cn.brivovia.sns.user.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

import unnamed.DetailPage;
import unnamed.DrawerPagerCallback;
import unnamed.SlidingWebView;
import unnamed.ViewScrollHelper;

public class SlidingChildWebFragment extends SingleWebPageFragment
  implements DetailPage, DrawerPagerCallback
{
  private String title;
  public String tagLabel;
  public String originalUrl;
  private BaseTabFragment ownerTab;
  /**
   * Set once the first-load hook has run; destroying the view does not clear it.
   */
  private boolean loaded = false;
  private boolean viewCreated = false;
  private boolean userVisible = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View root = super.onCreateView(inflater, container, savedInstanceState);
    // Set after the base class has built the view, so the hook can rely on it.
    this.viewCreated = true;
    dispatchGuildArticleChanged();
    return root;
  }

  @Override
  public void onDestroyView()
  {
    // Only the view flag is cleared. A recreated view does not rerun the hook because loaded stays
    // true.
    this.viewCreated = false;
    super.onDestroyView();
  }

  @Override
  public final void attachViews(SlidingDrawer drawer, CustomViewPager pager) {
    // The web view must be a SlidingWebView that also implements SlidingDrawer.ScrollableChild, or
    // these casts fail.
    this.viewPager = pager;
    ((SlidingWebView)this.webView).drawer = drawer;
    ((SlidingWebView)this.webView).pager = pager;
    ((SlidingDrawer.ScrollableChild)this.webView).setSlidingDrawer(drawer);
    ((SlidingDrawer.ScrollableChild)this.webView).onAttached();
    drawer.scrollableChild = ((SlidingDrawer.ScrollableChild)this.webView);
  }

  @Override
  public final boolean isScrollable() {
    // Direction -1 checks upward scrolling, so this is true while the page is not at its top.
    return ViewScrollHelper.canScrollVertically(this.webView, -1);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser)
  {
    super.setUserVisibleHint(isVisibleToUser);
    // Reads the hint back from the base class after super has stored it.
    if (getUserVisibleHint()) {
      this.userVisible = true;
      dispatchGuildArticleChanged();
    } else {
      this.userVisible = false;
    }
  }

  // Runs the first load once the view exists and the page is visible.
  private void dispatchGuildArticleChanged() {
    if ((this.userVisible) && (this.viewCreated) && (!this.loaded)) {
      this.loaded = true;
      dispatchGuildInfoChanged();
    }
  }

  /**
   * Empty here. The one-time trigger above calls it, so subclasses put first-load work in an
   * override.
   */
  protected void dispatchGuildInfoChanged()
  {
  }

  @Override
  public void loadView()
  {
    // Does nothing before the web view exists.
    if (this.webView != null)
      this.webView.loadUrlExt(this.originalUrl);
  }

  @Override
  public void setTitle(String title)
  {
    // Keeps its own copy for getTitle as well as passing the title to the base class.
    super.setTitle(title);
    this.title = title;
  }

  @Override
  public String getTitle() {
    return this.title;
  }

  @Override
  public String getTagLabel()
  {
    return this.tagLabel;
  }

  @Override
  public String getOriginalURL() {
    return this.originalUrl;
  }

  @Override
  public void setOwerFragment(BaseTabFragment ownerTab) {
    this.ownerTab = ownerTab;
  }

  @Override
  public WebViewEx getWebView() {
    return this.webView;
  }
}
