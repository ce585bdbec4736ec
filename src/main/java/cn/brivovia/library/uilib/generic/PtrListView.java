/*
 * Wraps a BottomLoadListView in a pull-to-refresh frame. The frame gets a PullRefreshHeader as its
 * header and as a UI handler, and a transparent FrameLayout holding the list as its content. The
 * view is the list's scroll listener. On each scroll it shows a floating header with the tag text
 * of the first visible row's section title, then forwards the event to every listener added
 * through addScrollListener, in the order added. Whether a pull may start, and what it then does,
 * is left to scrollTopChecker, which initRefresh wires into the frame's handler.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import unnamed.PtrRefreshHandler;
import unnamed.PullRefreshHeader;
import unnamed.PullRefreshListener;

public class PtrListView extends PtrFrameLayout implements AbsListView.OnScrollListener {
    public Context context;

    public BottomLoadListView listView;
    public FrameLayout container;
    public TextView floatingHeader;

    private PullRefreshHeader headerView;

    /** The screen's answer to whether its list may be pulled down, and what a pull starts. */
    public PtrRefreshHandler scrollTopChecker;

    /**
     * Listeners added through addScrollListener, without duplicates; each is called after the
     * floating header is updated.
     */
    private ArrayList<AbsListView.OnScrollListener> scrollListeners = new ArrayList<AbsListView.OnScrollListener>();

    public PtrListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor ends in initViews, so the children exist whichever constructor is
        // used.
        initViews(context, attrs, defStyle);
    }

    public PtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public PtrListView(Context context) {
        super(context);
        initViews(context, null, 0);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;

        //set header
        headerView = new PullRefreshHeader(context);
        this.setHeaderView(headerView);
        // The header is both the pulled view and a UI handler, so it is told about the frame's
        // pull and refresh states.
        this.addPtrUIHandler((PullRefreshListener) headerView);

        //set list container view
        container = new FrameLayout(context);
        /**
         * FrameLayout.LayoutParams 继承 ViewGroup.LayoutParams
         */
        container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        /**
         * setBackground 此处设置一个透明背景
         */
        container.setBackgroundResource(android.R.color.transparent);

        //set list view
        listView = new BottomLoadListView(context, attrs, defStyle);

        // The container layer lets the floating header be added later on top of the list.
        container.addView(listView);

        addView(container);
        // Called by hand because the children were added in code and not inflated; the frame picks
        // up its child views there.
        onFinishInflate();
    }

    public static void emptyHook(){
    	
    }

    public static void emptyCallback(){
    	
    }
    
    @SuppressWarnings("unused")
	public final void setHeaderTitle(String headerTitle) {
        // Stored on the header object; how the header shows it is up to the header.
        headerView.title = headerTitle;
    }

    /** The text the pull header shows while the refresh that just began runs. */
    public final void setLoadingText(String text) {
        ((TextView) headerView.findViewById(cn.brivovia.gamemanager.R.id.pull_refresh_state)).setText(text);
    }

    public final void addScrollListener(AbsListView.OnScrollListener listener) {
        // Each call installs this view as the list's scroll listener again, replacing any listener
        // set directly on the list. A listener passed twice is kept once.
        listView.setOnScrollListener(this);
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    /**
     * Makes a pull refresh the list as scrollTopChecker says: it decides whether the content may
     * be pulled and is told when a refresh begins. Without a checker the list isn't pulled.
     */
    public final void initRefresh() {
        // Both callbacks read scrollTopChecker at call time, so it may be set or replaced after
        // initRefresh has run.
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return scrollTopChecker != null && scrollTopChecker.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (scrollTopChecker != null) {
                    scrollTopChecker.onRefreshBegin(frame);
                }
            }
        });
    }

    public final void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any failure while restoring saved state is swallowed, and the view keeps its current
        // state.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Listeners run in the order they were added.
        for (int n = 0; n < scrollListeners.size(); n++) {
            scrollListeners.get(n).onScrollStateChanged(absListView, i);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // The first child is the topmost visible row. Its section_title view carries the section
        // name in its tag; a row without that view or tag hides the floating header.
        View headView = absListView.getChildAt(0);
        if (headView != null) {
            TextView text = (TextView) headView.findViewById(R.id.section_title);
            if (text == null || text.getTag() == null) {
                getFloatingHeader().setVisibility(View.GONE);
            } else {
                getFloatingHeader().setVisibility(View.VISIBLE);
                getFloatingHeader().setText(text.getTag().toString());
            }
        } else {
            getFloatingHeader().setVisibility(View.GONE);
        }
        // Forwarded after the floating header update, with the arguments unchanged.
        for (int n = 0; n < scrollListeners.size(); n++) {
            scrollListeners.get(n).onScroll(absListView, i, i1, i2);
        }
    }

    private TextView getFloatingHeader() {
        if (floatingHeader == null) {
            // Built on first use: inflated, sized to full width and a dimension resource's height,
            // and added to the container after the list, so it draws over the list's top edge.
            floatingHeader = (TextView) LayoutInflater.from(context).inflate(R.layout.ptr_header_floating, null);
            floatingHeader.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.nng_common_height_7)));
            container.addView(floatingHeader);
        }
        return floatingHeader;
    }

}
