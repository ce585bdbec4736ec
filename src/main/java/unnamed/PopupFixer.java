package unnamed;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * Works around the PopupWindow of Android before 4.0, whose scroll listener throws once its
 * anchor has gone: the listener is wrapped so that a failure in it is dropped.
 */
public final class PopupFixer {
    private PopupFixer() {
    }

    public static void fix(PopupWindow window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        try {
            Field field = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
            field.setAccessible(true);
            final ViewTreeObserver.OnScrollChangedListener original =
                    (ViewTreeObserver.OnScrollChangedListener) field.get(window);
            if (original == null) {
                return;
            }
            field.set(window, new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    try {
                        original.onScrollChanged();
                    } catch (NullPointerException ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }
}
