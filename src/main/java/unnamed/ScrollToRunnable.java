/*
 * Runnable that, when run, scrolls the given ScrollView to the left edge and the vertical offset
 * fixed at construction, so the scroll can be queued to happen later.
 */
package unnamed;

import android.widget.ScrollView;

import cn.brivovia.gamemanager.forum.view.widget.VoteEditWidget;

public final class ScrollToRunnable
  implements Runnable
{
  final VoteEditWidget widget;
  final ScrollView scrollView;
  final int scrollY;

  public ScrollToRunnable(VoteEditWidget paramVoteEditWidget, ScrollView paramScrollView, int paramInt)
  {
    this.widget = paramVoteEditWidget;
    this.scrollView = paramScrollView;
    this.scrollY = paramInt;
  }

  public final void run()
  {
    this.scrollView.scrollTo(0, this.scrollY);
  }
}
