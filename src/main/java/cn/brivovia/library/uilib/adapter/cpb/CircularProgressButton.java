package cn.brivovia.library.uilib.adapter.cpb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import cn.brivovia.gamemanager.R;
import unnamed.DownloadButtonState;

/**
 * A list row's download button: its state (idle, in progress, complete, error) sets its colour;
 * while the list is being edited it is in cancel (delete) mode, where a tap removes the task
 * instead of pausing it.
 */
public class CircularProgressButton extends Button {

    public boolean cancelMode;
    public boolean deleteMode;
    public boolean continueMode;
    private DownloadButtonState state = DownloadButtonState.IDLE;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setState(DownloadButtonState.IDLE);
    }

    public DownloadButtonState getState() {
        return state;
    }

    public void setState(DownloadButtonState state) {
        this.state = state == null ? DownloadButtonState.IDLE : state;
        switch (this.state) {
            case PROGRESS:
                setBackgroundResource(R.drawable.download_button_progress);
                break;
            case COMPLETE:
                setBackgroundResource(R.drawable.download_button_complete);
                break;
            case ERROR:
                setBackgroundResource(R.drawable.download_button_error);
                break;
            default:
                setBackgroundResource(R.drawable.download_button_idle);
                break;
        }
    }
}
