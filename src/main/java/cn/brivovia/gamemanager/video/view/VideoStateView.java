package cn.brivovia.gamemanager.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The state shown over a video (loading, error, not started) with its buttons: start and retry
 * call the listener's start and retry, close and full screen its onStateClick.
 */
public class VideoStateView extends FrameLayout {

    public interface StateListener {
        void onStartClick();

        void onRetryClick();

        void onStateClick();
    }

    private StateListener stateListener;

    public VideoStateView(Context context) {
        super(context);
    }

    public VideoStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public static StateListener getStateListener(VideoStateView view) {
        return view.stateListener;
    }

    public static void handleStateClick(VideoStateView view) {
        if (view.stateListener != null) {
            view.stateListener.onStateClick();
        }
    }
}
