/*
 * Sets a fragment's title when run; a null fragment is skipped.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;

public final class PageTitleUpdate implements Runnable {
  final BaseWebPageFragment fragment;
  final String title;

  public PageTitleUpdate(BaseWebPageFragment paramBaseWebPageFragment, String paramString) {
    this.fragment = paramBaseWebPageFragment;
    this.title = paramString;
  }

  @Override
  public final void run() {
    if (this.fragment != null) this.fragment.setTitle(this.title);
  }
}
