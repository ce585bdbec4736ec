package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down to stopTimeInFuture (elapsedRealtime) in one-second ticks on the main thread: each
 * tick (message 1) reports the time left, and the end calls onFinish. The starter sets
 * stopTimeInFuture and sends the first tick; setting cancelled (and removing message 1) stops it.
 */
public abstract class CountdownTimer {
    public final long millisInFuture;
    public long stopTimeInFuture;
    public boolean cancelled;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1 || cancelled) {
                return;
            }
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
            } else {
                onTick(left);
                sendMessageDelayed(obtainMessage(1), Math.min(1000L, left));
            }
        }
    };

    public CountdownTimer(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    /** The time left when the countdown starts. */
    public abstract void onProgress(long millisUntilFinished);

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
