/*
 * Draws a row of up to ten page dots. Each dot is an ImageView holding its own copy of a
 * TransitionDrawable read from the view's first styled attribute, and the current page is marked
 * by running that dot's transition. setPageCount grows or shrinks the children to the page count
 * and marks the first dot. setCurrentPage moves the mark by resetting the old dot's transition and
 * starting the new one's. Measuring and layout use the drawable's intrinsic size. With no drawable
 * the view has zero height and both page methods do nothing.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.AttrStyleables;
import unnamed.DimensionUtil;

/**
 * 当前页指示器（PageIndicator）
 */
public class PageIndicator extends ViewGroup {
    /**
     * 指示点间距
     */
    private int dotSpacing;
    /**
     * 当前页指示点
     */
    private ImageView currentIndicator;
    /**
     * 页面指示点
     */
    private ImageView[] indicators = new ImageView[10];
    /**
     * 用于显示为页面指示点的drawable
     */
    private TransitionDrawable indicatorDrawable;

    /**
     * @param context 上下文对象
     * @param attrs   属性值
     */
    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp gap between neighbouring dots, in pixels.
        dotSpacing = DimensionUtil.dpToPx(context, 8.0f); // 点的间距
        TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.StyleableAttrs.PageIndicator);
        // Index 0 is the first attribute of the styleable. The value is cast to
        // TransitionDrawable, so another drawable type there throws.
        if (a.hasValue(0)) {
            indicatorDrawable = (TransitionDrawable) a.getDrawable(0);
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (indicatorDrawable != null) {
            // 确保有一个精确的高度测量
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                // Without an exact height from the parent, the height becomes the dot's intrinsic
                // height, so wrap_content fits the dots.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(indicatorDrawable.getIntrinsicHeight(), MeasureSpec.EXACTLY);
            }
        }else {
        	// With no drawable the height is forced to 0, whatever the parent asks for.
        	heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (indicatorDrawable != null) {
            int childCount = getChildCount();
            int indicatorWidth = indicatorDrawable.getIntrinsicWidth();
            int indicatorHeight = indicatorDrawable.getIntrinsicHeight();
            // Centers the row, whose width is n dots plus n-1 gaps. Example: width 200, dot 10,
            // gap 8, three dots: the row is 30 + 16 = 46 wide, so left = (200 - 46) / 2 = 77.
            // Every child gets the drawable's size at the top edge, whatever it measured.
            int left = (r - l - indicatorWidth * childCount - (dotSpacing * childCount - dotSpacing)) / 2; // 居中处理
            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);
                v.layout(left, 0, left + indicatorWidth, indicatorHeight);
                left += indicatorWidth + dotSpacing;
            }
        }
    }

    /**
     * 设定页面数
     *
     * @param numPages 页面数
     */
    public final void setPageCount(int numPages) {
        if (indicatorDrawable != null) {
            // Clamped to 10 because the indicators array has ten slots.
            if (numPages > 10) {
                numPages = 10;
            }
            if (numPages != getChildCount()) { // change
                int i = getChildCount();
                if (numPages > getChildCount()) { // add
                    for (; i < numPages; i++) {
                        // A dot is made once per index and kept. newDrawable gives it its own
                        // drawable, so one dot's transition doesn't change another's.
                        if (indicators[i] == null) {
                            ImageView iv = new ImageView(getContext());
                            iv.setImageDrawable(indicatorDrawable.getConstantState().newDrawable());
                            indicators[i] = iv;
                        }
                        // Adds the dot without requesting layout for each one; the requestLayout
                        // below covers all the additions at once.
                        addViewInLayout(indicators[i], i, null, true);
                    }
                } else { // remove
                    // Removes from the last child down to index numPages, so the indices still to
                    // remove don't shift.
                    i--;
                    for (; i >= numPages; i--) {
                        removeViewAt(i);
                    }
                }
                requestLayout(); // 重新布局
                invalidate();
            }
            if (currentIndicator != null) {
                ((TransitionDrawable) currentIndicator.getDrawable()).resetTransition();
            }
            // Every call marks page 0: the previously marked dot is reset and page 0's transition
            // starts.
            currentIndicator = indicators[0];
            if (currentIndicator != null) {
                ((TransitionDrawable) currentIndicator.getDrawable()).startTransition(200);
            }
        }
    }

    /**
     * 设定当前页，显示指示点动画
     *
     * @param currentPage 当前页数
     */
    public final void setCurrentPage(int currentPage) {
        // Acts only for an index below the child count that isn't already marked; the transition
        // runs for 200 ms.
        if (indicatorDrawable != null && currentPage < getChildCount() && currentIndicator != indicators[currentPage]) {
            ((TransitionDrawable) currentIndicator.getDrawable()).resetTransition();
            currentIndicator = indicators[currentPage];
            ((TransitionDrawable) currentIndicator.getDrawable()).startTransition(200);
        }
    }
}
