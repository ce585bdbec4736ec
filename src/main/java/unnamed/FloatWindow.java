package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import cn.brivovia.floating.FloatWindowService;

import standout.StandOutLayoutParams;

/**
 * One floating window of FloatWindowService. WindowContext creates it once per class (its id is
 * the class's hashCode), builds its view in onCreateAndAttachView, adds that view with
 * onRequestLayoutParams and then calls onShown / onReShown, onHidden and onClosed. Commands and
 * messages sent to the window's class arrive in onReceiveCommand.
 */
public abstract class FloatWindow {

    /** The window's own id. */
    public final int id;
    /** The id the window reports as; a dialog window sets it to the id of the window that opened it. */
    public int windowId;
    protected final int windowView;
    /** Index of the content window stack that the window belongs to ("param_window_index"). */
    public int windowIndex;
    /** The bundle of the last show. */
    public Bundle arguments;
    public FloatWindowService holderService;
    public FloatWindowService context;
    /** The window manager of the service; also the windowHost, messageCenter and windowMap of the window. */
    public final WindowContext windowHost;
    public final WindowContext messageCenter;
    public final WindowContext windowMap;
    protected final WindowContext windowContext;
    public ViewGroup container;
    public ViewGroup rootView;
    /** The window's view once it has been created. */
    protected AttachedWindow view;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable longPressTask;

    public FloatWindow(WindowContext windowContext, int id) {
        this.windowHost = windowContext;
        this.messageCenter = windowContext;
        this.windowMap = windowContext;
        this.windowContext = windowContext;
        this.holderService = windowContext.service;
        this.context = windowContext.service;
        this.id = id;
        this.windowId = id;
        this.windowView = id;
    }

    public WindowContext getWindowManager() {
        return windowHost;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Places the window beside the anchor window with their bottom edges aligned: right of an
     * anchor at the left edge, left of any other. A null anchor does nothing.
     */
    public void resetWindowLayout(AttachedWindow window, AttachedWindow anchorWindow) {
        if (anchorWindow != null) {
            StandOutLayoutParams params = onRequestLayoutParams();
            StandOutLayoutParams anchor = anchorWindow.getWindowLayoutParams();
            if (anchor.x == 0) {
                params.x = anchor.x + anchor.width;
            } else {
                params.x = anchor.x - params.width;
            }
            params.y = anchor.y + anchor.height - params.height;
            window.setLayoutParams(params);
        }
    }

    /** Builds the window's views into the frame. */
    public abstract void onCreateAndAttachView(FrameLayout frame);

    public StandOutLayoutParams onRequestLayoutParams() {
        return new StandOutLayoutParams(holderService, onRequestWindowFlags(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public int onRequestWindowFlags() {
        return WindowFlags.DEFAULT_FLAGS;
    }

    public Animation getShowAnimation() {
        return null;
    }

    public Animation getHideAnimation() {
        return null;
    }

    public Animation getCloseAnimation() {
        return null;
    }

    /** Called before a window is shown; from is the window that was shown last, if any. */
    public void onPrepareShow(AttachedWindow window, AttachedWindow from) {
    }

    /** The window was shown (first show or after hiding). */
    public boolean onShown(AttachedWindow window, Bundle bundle) {
        return false;
    }

    /** The window was shown again while it was already showing. */
    protected void onReShown(AttachedWindow window, Bundle bundle) {
    }

    public boolean onHidden(AttachedWindow window) {
        return false;
    }

    public boolean onClosed(AttachedWindow window) {
        return false;
    }

    public boolean onReceiveCommand(int command, Bundle bundle) {
        return false;
    }

    /** A touch outside the window. */
    public boolean handleOutSideAction() {
        return false;
    }

    public void onBackKeyPressed() {
    }

    /** A long press on the window; true when it was handled. */
    public boolean handleLongClick() {
        return false;
    }

    public void onLongPressed() {
        handleLongClick();
    }

    /** Whether the window is being readied for a move of its own (an animation): a drag waits until it is done. */
    protected boolean onPrepareMove() {
        return false;
    }

    /** The window was dragged; it already is at its new position. */
    public void onMove(AttachedWindow window, View view, MotionEvent event) {
    }

    /**
     * Follows a touch on the window's body: a movable window is dragged with the finger, and a
     * press held without moving is a long press.
     */
    public boolean onTouchBody(final AttachedWindow window, View view, MotionEvent event) {
        AttachedWindow.TouchInfo touch = window.touchInfo;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch.firstX = touch.lastX = event.getRawX();
                touch.firstY = touch.lastY = event.getRawY();
                touch.moving = false;
                touch.longPressed = false;
                cancelLongPress();
                longPressTask = new Runnable() {
                    @Override
                    public void run() {
                        window.touchInfo.longPressed = true;
                        onLongPressed();
                    }
                };
                handler.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(holderService).getScaledTouchSlop();
                if (!touch.moving && (Math.abs(event.getRawX() - touch.firstX) > slop
                        || Math.abs(event.getRawY() - touch.firstY) > slop)) {
                    touch.moving = true;
                    if (!touch.longPressed) {
                        cancelLongPress();
                    }
                }
                if (touch.moving && (window.flags & WindowFlags.MOVABLE) != 0 && window.params != null
                        && !onPrepareMove()) {
                    int dx = (int) (event.getRawX() - touch.lastX);
                    int dy = (int) (event.getRawY() - touch.lastY);
                    window.edit().setPosition(window.params.x + dx, window.params.y + dy).apply();
                    onMove(window, view, event);
                }
                touch.lastX = event.getRawX();
                touch.lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                break;
            default:
                break;
        }
        return false;
    }

    void cancelLongPress() {
        if (longPressTask != null) {
            handler.removeCallbacks(longPressTask);
            longPressTask = null;
        }
    }
}
