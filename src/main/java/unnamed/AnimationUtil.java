package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs an animation step at the next frame (frames 33 ms apart, as the animations assume). */
public final class AnimationUtil {
    static final long FRAME_MS = 33;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private AnimationUtil() {
    }

    public static void requestAnimationFrame(Runnable frame) {
        handler.postDelayed(frame, FRAME_MS);
    }
}
