package unnamed;

import android.view.View;

/**
 * Sets how opaque a view is (0 transparent .. 1 opaque), how far it is moved down, in pixels, and
 * how much it is scaled;
 * a null view is left alone.
 */
public final class ViewAlphaHelper {

    private ViewAlphaHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(Math.max(0F, Math.min(1F, alpha)));
        }
    }

    public static void setTranslationY(View view, int y) {
        if (view != null) {
            view.setTranslationY(y);
        }
    }

    public static void setScaleX(View view, float scale) {
        if (view != null) {
            view.setScaleX(scale);
        }
    }

    public static void setScaleY(View view, float scale) {
        if (view != null) {
            view.setScaleY(scale);
        }
    }
}
