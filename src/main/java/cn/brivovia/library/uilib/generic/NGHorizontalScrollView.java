/*
 * A horizontal scroll view whose four addView overloads catch any exception from the platform's
 * add and report it as a stats event instead of letting it propagate. One such case is a second
 * direct child, which a HorizontalScrollView refuses. The event records this class, the resource
 * names of this view and the child, and the exception message.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import unnamed.StatsEvent;
import unnamed.StatsReporter;

public class NGHorizontalScrollView extends HorizontalScrollView {
    public NGHorizontalScrollView(Context context) {
        super(context);
    }

    public NGHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NGHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addView(View child) {
        try {
            super.addView(child);
        } catch (Exception e) {
            // The child is not added, and the call returns normally after reporting.
            reportAddViewError(child, e);
        }
    }

    @Override
    public void addView(View child, int index) {
        try {
            super.addView(child, index);
        } catch (Exception e) {
            reportAddViewError(child, e);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        try {
            super.addView(child, index, params);
        } catch (Exception e) {
            reportAddViewError(child, e);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        try {
            super.addView(child, params);
        } catch (Exception e) {
            reportAddViewError(child, e);
        }
    }

    /**
     * Each lookup has its own try, so the event is still sent when one fails. getResourceName
     * throws for a view without a resource id, and the field is then set to the text null.
     */
    private void reportAddViewError(View child, Exception e) {
        StatsEvent params = StatsEvent.create("scorll_multi_child_err");
        params.put("scroll", getClass().getName());
        try {
            String resourceName = getContext().getResources().getResourceName(getId());
            params.put("sResName", resourceName);
        } catch (Exception e2) {
            params.put("sResName", "null");
        }
        try {
            // A null child makes the class lookup throw, so cResName is recorded as null and no
            // child field is set.
            params.put("child", child.getClass().getName());
            String childResourceName = getContext().getResources().getResourceName(child.getId());
            params.put("cResName", childResourceName);
        } catch (Exception e2) {
            params.put("cResName", "null");
        }
        params.put("exception", e.getMessage());
        // Sent under the ctGeneral category with an empty array of extra arguments.
        StatsReporter.report("ctGeneral", null, params, new String[0]);
    }
}
