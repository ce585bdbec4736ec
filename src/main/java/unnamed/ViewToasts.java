/*
 * Shows a toast whose whole content is a given view, or a layout inflated without a parent, with
 * Gravity.FILL so it fills the screen.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/**
 * 自定义View的Toast
 */
public final class ViewToasts {
    
    public static Toast showViewToast(Context context, int layoutId, int duration) {
        View inflate = LayoutInflater.from(context).inflate(layoutId, null);
        return showViewToast(context, inflate, duration);
    }
    
    public static Toast showViewToast(Context context, View view, int duration) {
        // A null view, or one that already has a parent, is refused and null is returned without
        // showing anything.
        if (view == null || view.getParent() != null) {
            return null;
        }
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setView(view);
        toast.show();
        return toast;
    }
    
}
