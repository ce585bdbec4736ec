/*
 * Stand-in for cube-sdk's load-more list container (in.srain.cube.views.loadmore), which the served
 * ultra-ptr 1.0.11 lacks: a vertical layout that holds a list; loading more is driven by the list's
 * own scrolling (ListPresenter).
 */
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LoadMoreListViewContainer extends LinearLayout {
    public LoadMoreListViewContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
