/*
 * Sets the refreshEnabled flag of a fragment's web view when run.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;

public final class WebPageFlagSetter implements Runnable {
  final BaseWebPageFragment fragment;
  final boolean flag;

  public WebPageFlagSetter(BaseWebPageFragment paramBaseWebPageFragment, boolean paramBoolean) {
    this.fragment = paramBaseWebPageFragment;
    this.flag = paramBoolean;
  }

  @Override
  public final void run() {
    BaseWebPageFragment localBaseWebPageFragment = this.fragment;
    boolean bool = this.flag;
    // The fragment must be non-null, but a fragment with no web view yet is skipped without error.
    if (localBaseWebPageFragment.webView != null) localBaseWebPageFragment.webView.refreshEnabled = bool;
  }
}
