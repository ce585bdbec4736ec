package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup beside a floating window: the subclass builds its content once, fills it before each
 * show (initialize returns true to cancel the show) and gives the PopupWindow it shows in. Its
 * side listener hears on which side of the screen the popup opens.
 */
public abstract class BasePopupView {

    /** Told whether the popup opens on the left side of the screen. */
    public interface OnWindowSideChangeListener {
        void onWindowSideChanged(boolean isLeftSide);
    }

    protected final Context context;
    private View contentView;
    private PopupWindow popupWindow;

    public BasePopupView(Context context) {
        this.context = context;
    }

    abstract View createContentView(Context context);

    abstract boolean initialize();

    public abstract PopupWindow getPopupWindow(View contentView);

    protected OnWindowSideChangeListener getSideChangeListener() {
        return null;
    }

    /** Shows the popup at x, y of the screen, beside the anchor's window. */
    public void show(View anchor, boolean isLeftSide, int x, int y) {
        if (contentView == null) {
            contentView = createContentView(context);
            popupWindow = getPopupWindow(contentView);
        }
        if (initialize()) {
            return;
        }
        OnWindowSideChangeListener listener = getSideChangeListener();
        if (listener != null) {
            listener.onWindowSideChanged(isLeftSide);
        }
        if (popupWindow.isShowing()) {
            popupWindow.update(x, y, -1, -1);
        } else {
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }
}
