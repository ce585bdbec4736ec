package cn.brivovia.library.uilib.generic.expandable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brivovia.gamemanager.R;

import unnamed.ItemClickCallback;

/**
 * A list whose rows open an action area (the row's view with the id "expandable") when tapped; one
 * row is open at a time. A list that is not expandable hands the tapped row to its item click
 * callback instead.
 */
public class ActionSlideExpandableListView extends ListView implements AdapterView.OnItemClickListener {

    private boolean expandable = true;
    private ItemClickCallback itemClickListener;
    private View expandedView;
    private int expandedPosition;

    public ActionSlideExpandableListView(Context context) {
        this(context, null);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        if (!expandable) {
            collapse();
        }
    }

    public void setItemClickListener(ItemClickCallback listener) {
        this.itemClickListener = listener;
    }

    /** Closes the open action area, if any. */
    public void collapse() {
        if (expandedView != null) {
            expandedView.setVisibility(View.GONE);
            expandedView = null;
        }
    }

    /** The list calls this after each scroll and layout: an open area whose row view it recycled closes. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (expandedView != null && getPositionForView(expandedView) != expandedPosition) {
            collapse();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int row = position - getHeaderViewsCount();
        if (row < 0) {
            return;
        }
        if (!expandable) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(row);
            }
            return;
        }
        View area = view.findViewById(R.id.expandable);
        if (area == null) {
            return;
        }
        boolean open = area == expandedView;
        collapse();
        if (!open) {
            area.setVisibility(View.VISIBLE);
            expandedView = area;
            expandedPosition = position;
        }
    }
}
