package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A list that shows all its rows at full height, for lists placed inside a scroll view. The
 * pages call the static refresh methods after changing a list's data, so that every shown list
 * measures its rows again.
 */
public class CustomListView extends ListView {

    private static final Set<CustomListView> ATTACHED =
            Collections.newSetFromMap(new WeakHashMap<CustomListView, Boolean>());

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ATTACHED.add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ATTACHED.remove(this);
        super.onDetachedFromWindow();
    }

    /** Measures and lays out again every list that is shown. */
    public static void refreshAll() {
        for (CustomListView view : ATTACHED.toArray(new CustomListView[0])) {
            view.requestLayout();
            view.invalidate();
        }
    }

    public static void refresh() {
        refreshAll();
    }

    public static void resetLayout() {
        refreshAll();
    }

    public static void reset() {
        refreshAll();
    }
}
