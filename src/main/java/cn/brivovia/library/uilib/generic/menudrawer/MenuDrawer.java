package cn.brivovia.library.uilib.generic.menudrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A drawer whose menu is revealed from one side of its content. Holds the drawer state, the touch
 * mode and the side the menu sits on; subclasses lay the two children out and handle the drag.
 */
public abstract class MenuDrawer extends ViewGroup {

    public static final int STATE_CLOSED = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_DRAGGING = 2;
    public static final int STATE_OPENING = 4;
    public static final int STATE_OPEN = 8;

    /** No dragging. */
    public static final int TOUCH_MODE_NONE = 0;
    /** Dragging from the edge only. */
    public static final int TOUCH_MODE_BEZEL = 1;
    /** Dragging anywhere on the content. */
    public static final int TOUCH_MODE_FULLSCREEN = 2;

    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /** Told each time the drawer reaches a new state (one of the STATE_ values). */
    public interface ForwardListener {
        void onTabScrollChanged(int state);
    }

    public ForwardListener drawerStateListener;
    protected int drawerState = STATE_CLOSED;
    protected int touchMode = TOUCH_MODE_BEZEL;
    protected Position position = Position.LEFT;

    public MenuDrawer(Context context) {
        super(context);
    }

    public MenuDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchMode(int mode) {
        touchMode = mode;
    }

    public int getTouchMode() {
        return touchMode;
    }

    public void setPosition(Position position) {
        this.position = position;
        requestLayout();
    }

    public int getDrawerState() {
        return drawerState;
    }

    protected void setState(int state) {
        if (state != drawerState) {
            drawerState = state;
            if (drawerStateListener != null) {
                drawerStateListener.onTabScrollChanged(state);
            }
        }
    }

    public boolean isMenuVisible() {
        return drawerState != STATE_CLOSED;
    }

    public abstract void openMenu(boolean animate);

    public abstract void closeMenu(boolean animate);

    public void closeMenu() {
        closeMenu(true);
    }
}
