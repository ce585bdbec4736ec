package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells taps from long presses on a view and reports them to a Listener.
 */
public final class TouchGestureDetector implements View.OnTouchListener {

    public interface Listener {
        void onTap(View view);

        void onLongTap(View view);
    }

    final GestureDetector detector;
    final Listener listener;
    View current;

    public TouchGestureDetector(Context context, final Listener listener) {
        this.listener = listener;
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                listener.onTap(current);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                listener.onLongTap(current);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        current = v;
        return detector.onTouchEvent(event);
    }
}
