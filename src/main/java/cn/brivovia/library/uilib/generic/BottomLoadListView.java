/*
 * Extends ListView with a footer button that loads the next page, and can click it automatically
 * as the list nears its end. updateFooter inflates the footer lazily when it is enabled;
 * finishLoading and onScroll then share its button, progress view and animation. onScroll starts a
 * load by setting loadingMore, disabling the button and calling performClick, so the listener
 * given to setFooterClickListener does the loading work. The caller must then set hasMore and call
 * finishLoading to restore or retire the footer. The view registers itself as its own scroll
 * listener and forwards scroll events to one listener supplied by the caller.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import unnamed.AttrStyleables;
import unnamed.Logger;

/**
 * 带有加载更多按钮的ListView，有一个可见的footer显示按钮等状态。
 */
public class BottomLoadListView extends ListView implements AbsListView.OnScrollListener {
    private Context context;
    private boolean footerEnabled = true;
    /**
     * When true, onScroll clicks the footer itself near the end of the list; it is read from
     * attribute index 2 when attributes are given.
     */
    public boolean autoLoad = false;
    /**
     * Set by onScroll when an automatic load starts and cleared by finishLoading; while it is
     * true, no further automatic load starts.
     */
    public boolean loadingMore = false;
    /**
     * The caller must set this false before calling finishLoading to show the no-more text and
     * disable the button.
     */
    public boolean hasMore = true;
    /**
     * When false, finishLoading removes the footer once hasMore is false.
     */
    public boolean keepFooterWhenNoMore = false;
    private String idleText;
    public String loadingText;
    public String noMoreText;
    public View footerView;
    public Button footerButton;
    public View footerProgressView;
    public AnimationDrawable loadingAnimation;
    private OnScrollListener scrollListener;

    public BottomLoadListView(Context context) {
        super(context);
        init(context);
    }

    public BottomLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before init so that footerEnabled from the attributes decides whether init inflates
        // a footer; the one-argument constructor skips this and keeps footerEnabled true.
        readAttributes(context, attrs);
        init(context);
    }

    public BottomLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        updateFooter();
        // Registers through super because the overridden setOnScrollListener only stores the
        // caller's listener; this view must stay the real scroll listener for auto-loading to
        // work.
        super.setOnScrollListener(this);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
		final TypedArray attributes = context.obtainStyledAttributes(attrs, AttrStyleables.StyleableAttrs.BottomLoadListView);
		// A missing attribute yields false here, unlike the field's initial true, so a list
		// declared in XML has no footer unless index 1 is set.
		footerEnabled = attributes.getBoolean(1, false);
		autoLoad = attributes.getBoolean(2, false);
		attributes.recycle();
	}

    private void updateFooter() {
        // Once the footer is inflated, it is only re-added or removed; the texts and child views
        // found below are kept.
        if (footerView != null) {
            if (footerEnabled) {
                addFooterView(footerView);
            } else {
                removeFooterView(footerView);
            }
        } else {
            if (footerEnabled) {
            	// The idle and loading texts use the same string resource, so the label does not
            	// change when a load starts unless loadingText is reassigned.
            	idleText = context.getString(R.string.loading_next_page);
            	loadingText = context.getString(R.string.loading_next_page);
            	noMoreText = context.getString(R.string.loading_all_page_loaded);
            	LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        		footerView = layoutInflater.inflate(R.layout.support_listview_footer, this, false);
        		footerButton = (Button) footerView.findViewById(R.id.load_more_content);
        		footerButton.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        		footerButton.setEnabled(true);
        		footerProgressView = footerView.findViewById(R.id.load_progressbar);
        		// The cast requires the progress view's background to be an AnimationDrawable;
        		// onScroll starts the animation and finishLoading stops it.
        		loadingAnimation = ((AnimationDrawable) this.footerProgressView.getBackground());
                addFooterView(footerView);
            }
        }
    }

    final public void setFooterEnabled(boolean enable) {
        if (footerEnabled != enable) {
            footerEnabled = enable;
            updateFooter();
        }
    }

    /** Shows (true) or removes the load-more footer. */
    final public void enableLoadMore(boolean enable) {
        setFooterEnabled(enable);
    }

    /** Ends a load: the same as finishLoading. */
    final public void onLoadComplete() {
        finishLoading();
    }

    /**
     * Does nothing while the footer is disabled. Otherwise both branches reset loadingMore and
     * stop the animation, so every load started by onScroll needs a call here before another can
     * begin.
     */
    final public void finishLoading() {
        if (footerEnabled) {
            if (!hasMore) {
                footerButton.setText(noMoreText);
                footerButton.setEnabled(false);
                footerProgressView.setVisibility(View.GONE);
                // footerEnabled stays true after this removal, so the kept view comes back only
                // through setFooterEnabled(false) followed by setFooterEnabled(true).
                if (!keepFooterWhenNoMore && footerView != null) {
                    removeFooterView(footerView);
                }
            } else {
                footerButton.setText(idleText);
                footerProgressView.setVisibility(View.VISIBLE);
                footerButton.setEnabled(true);
            }
            loadingMore = false;
            loadingAnimation.stop();
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        // Stores the listener for forwarding instead of replacing this view as the ListView's
        // scroll listener; a later call replaces the earlier listener.
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (footerEnabled && autoLoad && hasMore && footerButton.isEnabled()) {
            // Fires when the end of the visible range is within five of the total: with 40 items,
            // 6 visible and first 30, 36 > 35 starts a load, while first 28 gives 34 and does not.
            if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) > (totalItemCount - 5) && footerEnabled) {
                if (!loadingMore) {
                    loadingMore = true;
                    loadingAnimation.start();
                    if (footerEnabled) {
                        footerButton.setText(loadingText);
                        footerButton.setEnabled(false);
                    }
                    // Runs the listener set with setFooterClickListener; the button is already
                    // disabled, so the outer check blocks new triggers until finishLoading enables
                    // it again.
                    footerButton.performClick();
                }
            }
        }
        // Forwarded after the auto-load check on every scroll event, whether or not a load
        // started.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    final public void setFooterClickListener(View.OnClickListener listener) {
        // footerButton exists only after the footer has been inflated, so the footer must be
        // enabled before this is called.
        footerButton.setOnClickListener(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        try {
            // Exceptions from the base scroll handling are logged and swallowed.
            super.onScrollChanged(l, t, oldl, oldt);
        } catch (Exception e) {
            Logger.logWarning();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            // Any exception while restoring saved state is discarded, and the list keeps its
            // current state.
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
        }
    }

    @Override
    protected void layoutChildren() {
        try {
            super.layoutChildren();
        } catch (IllegalStateException e) {
            // On an IllegalStateException during layout, the adapter returned by getAdapter is
            // told its data changed if it is a BaseAdapter; otherwise the exception is dropped.
            if (getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // An IllegalArgumentException during detaching is ignored.
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
        }
    }
}
