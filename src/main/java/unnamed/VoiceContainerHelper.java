package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a voice message's bubble by its length: the width grows from a minimum with the seconds,
 * up to 60 s; the float window's narrower chat uses smaller widths.
 */
public final class VoiceContainerHelper {
    private VoiceContainerHelper() {
    }

    public static void bindDuration(View container, int duration) {
        bind(container, duration, 70, 200);
    }

    public static void bindDurationFloat(View container, int duration) {
        bind(container, duration, 60, 150);
    }

    private static void bind(View container, int duration, int minDp, int maxDp) {
        int seconds = Math.max(0, Math.min(duration, 60));
        float density = container.getResources().getDisplayMetrics().density;
        int width = (int) ((minDp + (maxDp - minDp) * seconds / 60f) * density);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        container.setLayoutParams(params);
    }
}
