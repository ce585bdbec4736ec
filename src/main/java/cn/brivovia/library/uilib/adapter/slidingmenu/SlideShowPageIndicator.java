/*
 * Draws a centered row of page dots. Each dot is an ImageView holding its own copy of a
 * TransitionDrawable taken from a styled attribute. setPageCount adds or removes dots and resets
 * the selection to the first one. selectPage reverses the old dot's transition and starts the new
 * one over 200 ms. Without the drawable attribute the view measures zero high and lays out
 * nothing.
 */
package cn.brivovia.library.uilib.adapter.slidingmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.AttrStyleables;

public class SlideShowPageIndicator extends ViewGroup {

    /**
     * Caps the dot count at 20. Views are created lazily and kept here, so shrinking and regrowing
     * the count reuses them.
     */
    private ImageView[] indicators = new ImageView[20];

    /**
     * Starts from a dimension resource at construction; setSpacing replaces it.
     */
    private int spacing = getResources().getDimensionPixelSize(R.dimen.slide_show_indicator_spacing);

    private ImageView selectedView;

    private TransitionDrawable indicatorDrawable;
    
    public SlideShowPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute 0 of the styleable is the dot drawable. It must be a TransitionDrawable, or
        // the cast throws ClassCastException.
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrStyleables.StyleableAttrs.SlideShowPageIndicator);
        if (ta.hasValue(0)) {
            indicatorDrawable = (TransitionDrawable) ta.getDrawable(0);
        }
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (indicatorDrawable != null) {
            // Only a height that is not EXACTLY is replaced with the drawable's intrinsic height;
            // the width spec passes through unchanged.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(indicatorDrawable.getIntrinsicHeight(), MeasureSpec.EXACTLY);
            }
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (indicatorDrawable != null) {
            int childCount = getChildCount();
            int indicatorWidth = indicatorDrawable.getIntrinsicWidth();

            // 计算高度
            int h = indicatorDrawable.getIntrinsicHeight();

            // 计算左边位置
            int left = (r - l - (indicatorWidth * childCount) - ((spacing * childCount) - spacing)) / 2;

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.layout(left, 0, left + indicatorWidth, h);
                left = left + indicatorWidth + spacing;
            }
        }
    }

    public final void setPageCount(int totalCount) {
        if (indicatorDrawable != null) {
            if (totalCount > indicators.length) {
                totalCount = indicators.length;
            }
            if (totalCount != getChildCount()) {
                int count = getChildCount();
                if (totalCount > getChildCount()) {
                    for (int i = count; i < totalCount; i++) {
                        if (indicators[i] == null) {
                            ImageView indicatorImage = new ImageView(getContext());
                            // A fresh drawable from the constant state gives each dot its own
                            // transition state, so animating one dot leaves the others alone.
                            indicatorImage.setImageDrawable(indicatorDrawable.getConstantState().newDrawable());
                            indicators[i] = indicatorImage;
                        }
                        // addViewInLayout skips a layout request per view; a single requestLayout
                        // follows the loop.
                        addViewInLayout(indicators[i], i, null, true);
                    }
                } else {
                    // Removes dots from the end down to index totalCount, so the leading dots stay
                    // in place.
                    for (int i = count ; --i >= totalCount;) {
                        removeViewAt(i);
                    }
                }
                requestLayout();
                invalidate();
            }
            // Whether or not the count changed, the selection returns to dot 0: the previous dot
            // is reversed and dot 0 starts its transition.
            if (selectedView != null) {
                ((TransitionDrawable)selectedView.getDrawable()).resetTransition();
            }
            selectedView = indicators[0];
            if (selectedView != null) {
                TransitionDrawable d =  (TransitionDrawable) selectedView.getDrawable();
                if (d != null) d.startTransition(200);
            }
        }
        
    }

    public final void selectPage(int pageIndex) {
        // Ignores indices at or past the child count and reselecting the current dot. It expects
        // setPageCount to have set a selection already.
        if (indicatorDrawable != null && pageIndex < getChildCount() && selectedView != indicators[pageIndex]) {
            ((TransitionDrawable)selectedView.getDrawable()).resetTransition();
            selectedView = indicators[pageIndex];
            if (selectedView != null) {
                ((TransitionDrawable)selectedView.getDrawable()).startTransition(200);
            }
        }
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
        // The new spacing is applied the next time onLayout runs.
        postInvalidate();
    }
}
