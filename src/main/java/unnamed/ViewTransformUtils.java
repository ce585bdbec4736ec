package unnamed;

import android.view.View;

/** Sets a view's look (its opacity) for the pages that fade parts in and out. */
public final class ViewTransformUtils {
    private ViewTransformUtils() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
