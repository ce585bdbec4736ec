package unnamed;

import android.view.View;

/**
 * Sets how opaque a view is (0 transparent .. 1 opaque); a null view is left alone.
 */
public final class ViewAlphaHelper {

    private ViewAlphaHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(Math.max(0F, Math.min(1F, alpha)));
        }
    }
}
