package cn.brivovia.im.biz.chat.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.library.uilib.generic.NGHorizontalScrollView;

import unnamed.IconAdapter;
import unnamed.IconStrip;
import unnamed.ScrollToIconRunnable;

/**
 * Handles creating and managing icons for the associated ViewPager. The content of this view is
 * entirely managed by the associated ViewPager (through it's IconAdapter). This view can not be
 * modified manually.
 *
 * An IconStrip is created and added as its only child.
 */
public class IconPageIndicator extends NGHorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Interface definition for a callback to be invoked when an icon has been clicked.
     */
    public static interface OnIconClickListener {
        public void onIconClick(int position);
    }

    /**
     * Interface definition for a callback to be invoked when the selected icon has changed.
     */
    public static interface OnIconSelectedListener {
        public void onIconSelected(int position);
    }

    /** Local ViewPager used by this indicator. */
    public ViewPager viewPager;

    /** Client listener for page changes. */
    public ViewPager.OnPageChangeListener pageChangeListener;

    /** Optional listener triggered when an icon is clicked. */
    public OnIconClickListener iconClickListener;

    /** Optional listener triggered when the selected icon is changed. */
    public OnIconSelectedListener iconSelectedListener;

    /** Used to manage the internal list of icons. */
    private final IconStrip iconStrip;

    /** Index of the currently selected icon. */
    private int selectedIndex;

    /** Currently pending icon scroll event. */
    private Runnable pendingScroll;

    /** Clears the pending icon scroll of the given indicator. */
    public static Runnable clearPendingScroll(IconPageIndicator indicator) {
        indicator.pendingScroll = null;
        return null;
    }

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        iconStrip = new IconStrip(context);
        // The strip is the only child and fills this scroll view.
        addView(iconStrip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Callbacks were removed on detach, so a scroll still pending is posted again once
        // attached.
        if (pendingScroll != null) {
            post(pendingScroll);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Icons follow the pager before the client listener is told.
        setCurrentPage(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Populate the all the icons using the contents of the associated ViewPager and select
     * the first one.
     * Call this when the contents of the ViewPager has changed.
     */
    public final void populate() {
        // Requires viewPager to be bound with an IconAdapter; the cast fails otherwise.
        iconStrip.removeAllViews();
        IconAdapter iconAdapter = (IconAdapter) viewPager.getAdapter();
        int count = iconAdapter.getIconCount();
        for (int i = 0; i < count; i++) {
            View view = iconAdapter.getIconView(i);
            if (view == null) {
                // A null icon view is replaced with an empty ImageView, so every index has a
                // child.
                ImageView icon = new ImageView(getContext(), null, 0);
                icon.setImageResource(0);
                view = icon;
            }
            view.setOnClickListener(this);
            // The id is the icon index; onClick reads it back. Any id the adapter set is
            // overwritten.
            view.setId(i);
            iconStrip.addView(view);
        }

        // Reset first, so selecting icon 0 here never fires onIconSelected.
        selectedIndex = 0;
        setCurrentPage(0);
        requestLayout();
    }

    /**
     * Programmatically set the currently selected icon. This will update the linked ViewPager.
     *
     * @param position The zero-based index to jump to.
     */
    public final void setCurrentPage(int position) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        viewPager.setCurrentItem(position);
        // The page position is mapped through getIconIndex before an icon is selected.
        selectIcon(((IconAdapter) viewPager.getAdapter()).getIconIndex(position));
    }

    private void selectIcon(int position) {
        final int iconCount = ((IconAdapter) viewPager.getAdapter()).getIconCount();
        // Only positions above the count are ignored. A position equal to the count passes,
        // matches no child, and leaves every icon deselected with no scroll.
        if (position > iconCount) {
            return;
        }

        // The listener fires only when the index changes.
        if (position != selectedIndex && iconSelectedListener != null) {
            iconSelectedListener.onIconSelected(position);
        }
        selectedIndex = position;

        int tabCount = iconStrip.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = iconStrip.getChildAt(i);
            boolean isSelected = (i == position);
            child.setSelected(isSelected);
            if (isSelected) {
                View iconView = iconStrip.getChildAt(position);
                // Only the latest selection's scroll stays queued.
                if (pendingScroll != null) {
                    removeCallbacks(pendingScroll);
                }
                pendingScroll = new ScrollToIconRunnable(this, iconView);
                post(pendingScroll);
            }
        }
    }

    @Override
    public void onClick(View view) {
        final int iconPosition = view.getId();
        final int iconCount = ((IconAdapter) viewPager.getAdapter()).getIconCount();
        // Ids above the count are clamped to the last icon; an id equal to the count is passed
        // unchanged.
        final int adjPosition = (iconPosition > iconCount) ? (iconCount - 1) : iconPosition;
        if (iconClickListener != null) {
            iconClickListener.onIconClick(adjPosition);
        }
    }

}
