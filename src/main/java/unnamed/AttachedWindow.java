package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import standout.StandOutLayoutParams;

/**
 * The view of one floating window, added to the WindowManager by WindowContext. It holds the
 * window's layout params and flags and passes touches and the back key to its FloatWindow.
 */
public class AttachedWindow extends FrameLayout {

    /** What the current touch has done so far. */
    public static class TouchInfo {
        public float firstX;
        public float firstY;
        public float lastX;
        public float lastY;
        public boolean moving;
        public boolean longPressed;
    }

    public final FloatWindow window;
    public final int windowId;
    public int flags;
    public final TouchInfo touchInfo = new TouchInfo();
    StandOutLayoutParams params;
    /** Added to the WindowManager and not hidden. */
    boolean shown;
    boolean attached;
    boolean navigable;

    public AttachedWindow(Context context, FloatWindow window) {
        super(context);
        this.window = window;
        this.windowId = window.id;
        this.flags = window.onRequestWindowFlags();
    }

    public StandOutLayoutParams getWindowParams() {
        return params;
    }

    public StandOutLayoutParams getWindowLayoutParams() {
        return params;
    }

    public StandOutLayoutParams getParams() {
        return params;
    }

    @Override
    public StandOutLayoutParams getLayoutParams() {
        return params;
    }

    /** Gives the window new layout params and lays it out again. */
    public void setLayoutParams(StandOutLayoutParams layoutParams) {
        params = layoutParams;
        window.getWindowManager().updateViewLayout(windowId, layoutParams);
    }

    /** The window's position on the screen. */
    public Point getPosition() {
        return new Point(params.x, params.y);
    }

    public Point getMargin() {
        return getPosition();
    }

    @Override
    public boolean isShown() {
        return shown && getVisibility() == VISIBLE;
    }

    /** Whether the back key goes to this window (it takes the input focus then). */
    public void setNavigable(boolean navigable) {
        this.navigable = navigable;
        if (params != null) {
            if (navigable) {
                params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            } else if ((flags & WindowFlags.NOT_FOCUSABLE) != 0) {
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            update(true);
        }
    }

    /** The window's page history changed: while it has one, the back key goes to the window. */
    public void setHistoryChanged(boolean changed) {
        setNavigable(changed);
    }

    /** The window handled the back key itself (its page went back): the back key stays with it. */
    public void setHandled(boolean handled) {
        setNavigable(handled);
    }

    /** Lays the window out again; with relayout its params are passed to the WindowManager. */
    public void update(boolean relayout) {
        if (relayout && params != null) {
            window.getWindowManager().updateViewLayout(windowId, params);
        }
        requestLayout();
    }

    public Editor edit() {
        return new Editor();
    }

    /** Changes to the window's position, applied together by apply() or commit(). */
    public class Editor {
        int x = params.x;
        int y = params.y;

        public Editor setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public void apply() {
            params.x = x;
            params.y = y;
            if ((flags & WindowFlags.KEEP_IN_SCREEN) != 0) {
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                int width = getWidth() > 0 ? getWidth() : Math.max(params.width, 0);
                int height = getHeight() > 0 ? getHeight() : Math.max(params.height, 0);
                params.x = Math.max(0, Math.min(params.x, screenWidth - width));
                params.y = Math.max(0, Math.min(params.y, screenHeight - height));
            }
            window.getWindowManager().updateViewLayout(windowId, params);
        }

        public void commit() {
            apply();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return window.handleOutSideAction();
        }
        boolean consumed = window.onTouchBody(this, this, event);
        // a window may end its own handling of UP without its base: the press ends here all the same
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            window.cancelLongPress();
        }
        return super.dispatchTouchEvent(event) || consumed;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                window.onBackKeyPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
