/*
 * Tells GameDetailPanelView whether its list rests at the very top. After each scroll it checks
 * whether item 0 is the first visible item and its top edge sits exactly where the leading divider
 * leaves it. If so it calls applyScrollPosition with 0, and otherwise with 6, which is above the
 * panel's threshold of 5. Lists with other layout managers are ignored.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;

public final class TopScrollListener
  extends RecyclerView.OnScrollListener
{
  final GameDetailPanelView owner;
  
  public TopScrollListener(GameDetailPanelView gameDetailPanelView)
  {
    owner = gameDetailPanelView;
  }
  
  @Override
  public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
  }
  
  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
  {
    if ((recyclerView.getLayoutManager() instanceof LinearLayoutManager))
    {
      LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
      int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
      RecyclerView.ItemDecoration itemDecoration;
      // Top of the first item when the list rests at its start
      int intrinsicHeight;
        // The expected top is the first divider's intrinsic height only for a CommonRecyclerView
        // whose decoration is a HeaderDividerDecoration that shows it; in every other case it is
        // 0.
        if ((recyclerView instanceof CommonRecyclerView)
            && ((itemDecoration = ((CommonRecyclerView)recyclerView).itemDecoration) instanceof HeaderDividerDecoration)
            && (((HeaderDividerDecoration)itemDecoration).showFirstDivider))
        {
          HeaderDividerDecoration dividerDecoration = (HeaderDividerDecoration)itemDecoration;
          if (dividerDecoration.divider != null) {
            intrinsicHeight = dividerDecoration.divider.getIntrinsicHeight();
          } else {
            intrinsicHeight = 0;
          }
        }
        else
        {
          intrinsicHeight = 0;
        }
      // Example with a 2-pixel divider: a top of 2 reports 0, and any other top, such as -40 after
      // scrolling, reports 6.
      if ((firstVisibleItemPosition == 0) && (linearLayoutManager.findViewByPosition(firstVisibleItemPosition).getTop() == intrinsicHeight))
      {
        owner.applyScrollPosition(0);
      }
      else
      {
        owner.applyScrollPosition(6);
      }
    }
    super.onScrolled(recyclerView, dx, dy);
  }
}
