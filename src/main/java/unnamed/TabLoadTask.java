/*
 * Selects a tab in a tab fragment when run: by label when a URL string is given, otherwise by
 * position.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.hybird.BaseTabFragment;

public final class TabLoadTask implements Runnable {
  final String url;
  final BaseTabFragment fragment;
  final int position;

  public TabLoadTask(String str, BaseTabFragment fragment, int i) {
    url = str;
    this.fragment = fragment;
    position = i;
  }

  @Override
  public final void run() {
    // An empty or null url falls back to the position; ("", f, 2) selects tab 2.
    if (!TextUtils.isEmpty(url)) {
      fragment.selectTabByLabel(url);
      return;
    }
    fragment.selectTab(position);
  }
}
