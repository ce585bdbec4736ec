/*
 * WebView content for a SlidingDrawer whose state follows the page's vertical scroll offset.
 * Scroll changes flow through coreOnScrollChanged into updateDrawer, which sets the drawer state
 * and the drawerVisible flag that isDrawerVisible reports, and onHide replays the last recorded
 * offset. Touches also feed a gesture detector whose WebViewFlingListener passes fling velocity to
 * the drawer, and loadView loads the page only once.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

public final class SlidingWebView extends WebViewEx implements SlidingDrawer.DrawerContent {
    public SlidingDrawer drawer;
    public CustomViewPager pager;
    private boolean drawerVisible;
    private Fragment fragment;
    private int scrollY;
    private boolean urlLoaded;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    private GestureDetector gestureDetector;

    public SlidingWebView(Context context) {
        super(context);
        this.scrollY = 0;
        this.urlLoaded = false;
        this.gestureListener = new WebViewFlingListener(this);
        this.gestureDetector = new GestureDetector(this.getContext(), this.gestureListener);
        this.setBackgroundColor(this.getResources().getColor(R.color.game_calendar_footer_bg));
    }

    @Override
    public final void loadView() {
        String url = this.getOriginalURL();
        // Repeated loadView calls load the original URL only the first time.
        if (!this.urlLoaded) {
            this.urlLoaded = true;
            super.loadUrlExt(url);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Masking off the pointer-index bits leaves the action code.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if((MotionEvent.ACTION_DOWN == action || MotionEvent.ACTION_UP == action) && !this.hasFocus()) {
            this.requestFocusFromTouch();
        }

        if(MotionEvent.ACTION_DOWN == action) {
            int originalScrollY = this.getScrollY();
            try {
                // Scrolls one pixel down and then back to the saved offset, so the position ends
                // unchanged.
                this.scrollTo(this.getScrollX(), this.getScrollY() + 1);
                this.scrollTo(this.getScrollX(), originalScrollY);
                this.gestureDetector.onTouchEvent(event);
            }
            catch(Exception e) {
            }
        }
        else {
            // Detector exceptions are dropped so the event still reaches the WebView's own
            // handling below.
            try {
                this.gestureDetector.onTouchEvent(event);
            }
            catch(Exception e) {
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public final void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no fragment the drawer always follows scrolling; a fragment hidden from the user
        // only clears drawerVisible and leaves the drawer state alone.
        if(this.fragment == null || this.fragment.getUserVisibleHint()) {
            this.updateDrawer(t);
        }
        else {
            this.drawerVisible = false;
        }
    }

    @Override
    public final void onDrawerAttached(SlidingDrawer slidingDrawer) {
    }

    @Override
    public final void onHide() {
        this.updateDrawer(this.scrollY);
    }

    private void updateDrawer(int scrollY) {
        // Without a drawer nothing changes, not even the saved offset. t = 3 gives state 2 and
        // visible, t = 40 gives state 0 and hidden, and 5 itself counts as near the top.
        if(this.drawer != null) {
            this.scrollY = scrollY;
            if(scrollY > 5) {
                this.drawer.setDrawerState(0);
                this.drawerVisible = false;
            }
            else {
                this.drawer.setDrawerState(2);
                this.drawerVisible = true;
            }
        }
    }

    @Override
    public final boolean isDrawerVisible() {
        return this.drawerVisible;
    }
}
