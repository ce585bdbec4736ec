/*
 * Tab page that lists a star user's forum threads through a NativeForum view, with floating
 * refresh and new-thread buttons. onCreateView reads ucid, the star's name and fid from the
 * arguments. It configures the forum view, starts its thread load and builds the floating layout
 * and spin animation, then attaches that layout to the activity. A refresh click spins the button
 * and starts the activity's pull-to-refresh layout. The forum view reports back through onRefresh
 * or onRefreshError, which stop the spin. attachViews links the forum view to the sliding drawer,
 * and onShow and onHide show or hide the floating buttons with the tab.
 */
package cn.brivovia.sns.user.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.ForumBaseFragment;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.floataction.FloatingActionRelativeLayout;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.DetailPage;
import unnamed.DrawerPagerCallback;
import unnamed.PageAnnotation;
import unnamed.TabVisibilityListener;
import unnamed.ToastUtil3;
import unnamed.ViewScrollHelper;

@PageAnnotation(value = "star_forum_list")
public class ForumListFragment extends ForumBaseFragment
  implements View.OnClickListener, NativeForum.ForumRefreshListener, DetailPage, DrawerPagerCallback, TabVisibilityListener
{
  /**
   * Null until onCreateView. isScrollable, onClick and scrollToTop dereference it without a check,
   * so they need the view created first.
   */
  private NativeForum forumView;
  private String title;
  public String tagLabel;
  private Button refreshButton;
  private Button reloadButton;
  private Animation rotateAnimation;
  static final Interpolator linearInterpolator = new LinearInterpolator();
  private String starUserName;
  private long ucid;
  /**
   * Time of the last reload click, used to throttle openNewThread.
   */
  private long lastClickTime;
  private int fid;
  /**
   * Passed to the forum view as its page tag.
   */
  private String keyPrefix = "xb_";

  /**
   * Set as the forum view's current type. When it differs from defaultTypeType, displayType is
   * switched below.
   */
  private String keySuffix = "_mxbl_xb";
  private BaseTabFragment ownerTab;
  private SlidingDrawer drawer;
  private FloatingActionRelativeLayout floatingLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Setup runs once; later calls reuse the existing content view.
    if (this.contentView == null) {
      this.contentView = inflater.inflate(R.layout.sns_forum_list, container, false);

      Bundle arguments = getBundleArguments();
      this.ucid = arguments.getLong("ucid");
      this.starUserName = arguments.getString("bundle_star_user_name");
      this.fid = arguments.getInt("fid");
      // Inflated without a parent. It is attached further down only if the activity has container
      // R.id.sns_forum_list_4; otherwise the buttons exist but are never shown.
      this.floatingLayout = ((FloatingActionRelativeLayout)inflater.inflate(R.layout.sns_forum_list_2, null, false));
      this.forumView = ((NativeForum)findViewInContent(R.id.sns_forum_view));
      this.forumView.setEnvironment(FrameworkFacade.getInstance().getEnvironment());
      this.forumView.forumType = 2;
      this.forumView.customTitle = this.starUserName;
      this.forumView.listener = this;

      this.forumView.loadThreadsIfIdle(3, "TYPE_TYPE_DEFAULT", 0, this.fid);

      this.forumView.setPageTag(this.keyPrefix);

      this.forumView.currentTypeType = this.keySuffix;

      // defaultTypeType must be non-null here, since equals is called on it.
      if (!this.forumView.defaultTypeType.equals(this.forumView.currentTypeType)) {
        this.forumView.displayType = 19;
      }

      this.forumView.attachHeader();
      this.forumView.parentFragment = this;

      // Links the floating buttons to the forum view's list.
      this.floatingLayout.attachListView(this.forumView.listView);

      this.refreshButton = ((Button)this.floatingLayout.findViewById(R.id.refresh_button));
      this.refreshButton.setOnClickListener(this);

      this.reloadButton = ((Button)this.floatingLayout.findViewById(R.id.sns_reload_button));
      this.reloadButton.setOnClickListener(this);

      // 0.5/0.5 relative to itself spins around the button's centre. It turns once per second
      // at constant speed until onRefresh or onRefreshError clears it.
      this.rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      this.rotateAnimation.setRepeatCount(Animation.INFINITE);
      this.rotateAnimation.setDuration(1000L);
      this.rotateAnimation.setInterpolator(linearInterpolator);

      // With no activity yet, the floating layout is never added and its buttons stay off screen.
      if (getActivity() != null) {
        RelativeLayout parent = (RelativeLayout)getActivity().findViewById(R.id.sns_forum_list_4);
        if (parent != null) {
          parent.addView(this.floatingLayout);
        }
      }
    }

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public final void attachViews(SlidingDrawer drawer, CustomViewPager pager) {
    if (this.forumView != null) {
      this.drawer = drawer;
      this.forumView.drawer = drawer;
      this.forumView.onAttached();
      drawer.scrollableChild = this.forumView;
    }
  }

  @Override
  public final boolean isScrollable() {
    // Direction -1 checks upward scrolling, so this is true while the list is not at its top.
    return ViewScrollHelper.canScrollVertically(this.forumView.listView.listView, -1);
  }

  @Override
  public void loadView()
  {
    // Does nothing until onCreateView has built the forum view.
    if (this.forumView != null)
      this.forumView.refresh();
  }

  @Override
  public String getTitle()
  {
    return this.title;
  }

  @Override
  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public String getTagLabel()
  {
    return this.tagLabel;
  }

  @Override
  public String getOriginalURL() {
    // No web page backs this tab, so there is no URL or web view to report.
    return null;
  }

  @Override
  public void setOwerFragment(BaseTabFragment ownerTab) {
    this.ownerTab = ownerTab;
  }

  @Override
  public WebViewEx getWebView() {
    return null;
  }

  @Override
  public boolean isScroll()
  {
    return true;
  }

  @Override
  public void onClick(View v) {
    switch ((v.getId()))
    {
    case R.id.refresh_button:
      // The drawer is reset first, so the refresh starts from its reset state.
      if (this.drawer != null) {
        this.drawer.resetState(true);
      }
      // Clearing before starting restarts the spin from 0 even if it was already turning.
      this.refreshButton.clearAnimation();
      this.refreshButton.startAnimation(this.rotateAnimation);
      // Refresh runs only if the activity has that pull-to-refresh layout. Otherwise the button
      // keeps spinning until a refresh callback arrives.
      if ((getActivity() != null) && (getActivity().findViewById(R.id.sns_forum_list_3) != null))
        ((PtrFrameLayout)getActivity().findViewById(R.id.sns_forum_list_3)).autoRefresh();
      break;
    case R.id.sns_reload_button:
      // Every click updates lastClickTime, even an ignored one. Example: clicks at 0, 800 and 1600
      // ms open only one new thread, since each gap is 800 ms.
      if (System.currentTimeMillis() - this.lastClickTime > 1000L) {
        this.forumView.openNewThread();
      }
      this.lastClickTime = System.currentTimeMillis();
    }

    // The base handler runs for every click, including the two handled above.
    super.onClick(v);
  }

  @Override
  public void scrollToTop()
  {
    this.forumView.scrollToTop();
    super.scrollToTop();
  }

  @Override
  public final void onRefresh(String refreshType)
  {
    // Both known refresh types just stop the spin; any other type leaves it turning.
    if ("refresh_show_toast".equals(refreshType)) {
      this.refreshButton.clearAnimation();
      return;
    }
    if ("refresh_normal".equals(refreshType))
    {
      this.refreshButton.clearAnimation();
      return;
    }
  }

  @Override
  public final void onRefreshError(String refreshType) {
    if ("refresh_show_toast".equals(refreshType)) {
      // Only the show-toast type shows a message on error; both known types stop the spin.
      ToastUtil3.showToast(R.string.sns_forum_list_toast);
      this.refreshButton.clearAnimation();
      return;
    }
    if ("refresh_normal".equals(refreshType))
    {
      this.refreshButton.clearAnimation();
      return;
    }
  }

  @Override
  public final void onShow() {
    // The star's answer can select this tab before the pager has created its view (as onHide, a
    // null layout is left alone; it is created shown).
    if (this.floatingLayout != null)
      this.floatingLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onHide() {
    if (this.floatingLayout != null)
      this.floatingLayout.setVisibility(View.GONE);
  }
}
