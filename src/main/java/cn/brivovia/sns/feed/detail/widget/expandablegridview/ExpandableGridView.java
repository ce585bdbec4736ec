package cn.brivovia.sns.feed.detail.widget.expandablegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import unnamed.GridItemClickListener;
import unnamed.LikedUsersAdapter;
import unnamed.ListenerHolder;

/**
 * A grid of users inside a list item: it takes the height of all its rows, shows
 * collapsedRowCount rows of columnCount cells until it is expanded (the adapter's "more" cell),
 * and reports a tapped user to userClickListener.
 */
public class ExpandableGridView extends GridView {

    public interface OnUserClickListener {
        void onUserClick(Object user);
    }

    public LikedUsersAdapter adapter;
    public OnUserClickListener userClickListener;
    public ListenerHolder.Callback<Boolean> expandListener;
    public int collapsedRowCount;
    public int columnCount;

    public ExpandableGridView(Context context) {
        super(context);
    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static OnUserClickListener getUserClickListener(ExpandableGridView grid) {
        return grid.userClickListener;
    }

    /** The number of cells once expanded: every user. */
    public int getMaxCount() {
        return Integer.MAX_VALUE;
    }

    public void setUserAdapter(LikedUsersAdapter adapter) {
        this.adapter = adapter;
        if (this.columnCount > 0) {
            setNumColumns(this.columnCount);
        }
        setAdapter(adapter);
        setOnItemClickListener(new GridItemClickListener(this));
        adapter.setCount(this.collapsedRowCount > 0 && this.columnCount > 0
                ? this.collapsedRowCount * this.columnCount : getMaxCount());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // All rows are laid out: the list that holds the grid scrolls, not the grid.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
