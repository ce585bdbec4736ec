/*
 * Builds in code, without a layout file, a horizontal bar made of the position text, a seek bar
 * and the duration text. The seek bar's change listener is a SeekListener that holds this view and
 * reads the registered OnSeekListener through the static getSeekListener.
 */
package cn.brivovia.gamemanager.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.SeekListener;

/**
 * A video's controller bar: the position played, the seek bar and the duration. A seek the user
 * makes on the bar goes to the seek listener once the touch ends.
 */
public class MediaControllerView extends LinearLayout {

    public interface OnSeekListener {
        void onSeek(int position);
    }

    public final TextView positionView;
    public final SeekBar seekBar;
    public final TextView durationView;
    private OnSeekListener seekListener;

    public MediaControllerView(Context context) {
        this(context, null);
    }

    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        positionView = new TextView(context);
        seekBar = new SeekBar(context);
        durationView = new TextView(context);
        addView(positionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A width of 0 with weight 1 lets the seek bar take all the width the two texts leave.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(durationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekListener(this));
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.seekListener = listener;
    }

    public static OnSeekListener getSeekListener(MediaControllerView view) {
        // This returns null until setOnSeekListener has been called.
        return view.seekListener;
    }
}
