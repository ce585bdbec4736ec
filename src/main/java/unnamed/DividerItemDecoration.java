/*
 * Adds a fixed pixel gap before each item of a linear RecyclerView and, when enabled, after the
 * last item. The orientation is read from the LinearLayoutManager on first use and cached in
 * orientation. The first item gets a leading gap only when includeFirst is set, and the public
 * constructor turns both edge flags on.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
  private boolean includeFirst = false;
  private boolean includeLast = false;
  private final int dividerHeight;
  /**
   * -1 means the orientation has not been read from the layout manager yet.
   */
  int orientation = -1;

  private DividerItemDecoration(int dividerHeightPx) {
    this.dividerHeight = dividerHeightPx;
  }

  public DividerItemDecoration(int dividerHeightPx, byte unused) {
    this(dividerHeightPx);
    this.includeFirst = true;
    this.includeLast = true;
  }

  @Override
  public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // A zero height leaves every offset as the framework passed it in.
    if (dividerHeight == 0) {
      return;
    }

    if ((this.orientation == -1) && (orientation == -1)) {
      // Any other layout manager throws IllegalStateException on the first call.
      if (!(parent.getLayoutManager() instanceof LinearLayoutManager))
        throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
      orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
    }
    int itemPosition = parent.getChildAdapterPosition(view);

    // Views with no adapter position get no offset.
    if ((itemPosition == RecyclerView.NO_POSITION) || ((itemPosition == 0) && (!includeFirst))) {
      return;
    }
    // Example with height 8 in a vertical list of 3 items and both flags on: positions 0, 1 and 2
    // get top 8, and position 2 also gets bottom 8.
    if (orientation == LinearLayoutManager.VERTICAL) {
        outRect.top = dividerHeight;
        if (this.includeLast)
          if (itemPosition == state.getItemCount() - 1)
              outRect.bottom = outRect.top;
    } else {
        outRect.left = dividerHeight;
        if (this.includeLast)
          if (itemPosition == state.getItemCount() - 1)
              outRect.right = outRect.left;
    }
  }
}
