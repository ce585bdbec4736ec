package cn.brivovia.gamemanager.home.main.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of the home and of the game detail panels.
 */
public class CommonRecyclerView extends RecyclerView {
    public CommonRecyclerView(Context context) {
        super(context);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The decoration last added; the scroll listeners read its divider. */
    public RecyclerView.ItemDecoration itemDecoration;

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        itemDecoration = decoration;
        super.addItemDecoration(decoration);
    }

    /** True when the list shows its first row at the top. */
    public boolean isAtTop() {
        return !canScrollVertically(-1);
    }
}
