/*
 * Stand-in for the UC Apollo video engine's com.UCMobile.Apollo.VideoView: the surface a
 * SmartMediaPlayer shows its picture on, with the player controls the app calls on the view.
 */
package com.UCMobile.Apollo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    private SmartMediaPlayer player;
    private SurfaceHolder surface;
    private OnTouchListener touchListener;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /** Shows this player from now on; the player that was shown before is released. */
    public void setMediaPlayer(SmartMediaPlayer mp) {
        if (player != null && player != mp) {
            player.release();
        }
        player = mp;
        if (player != null && surface != null) {
            player.setDisplay(surface);
        }
    }

    public SmartMediaPlayer getMediaPlayer() {
        return player;
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public int getBufferPercentage() {
        return player == null ? 0 : player.getBufferPercentage();
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * The engine's view hands every touch to the listener and keeps the gesture itself, whatever
     * the listener answers (the app's listener may be a proxy whose answer is no boolean).
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            try {
                touchListener.onTouch(this, event);
            } catch (RuntimeException ignored) {
                // the answer of a proxied listener
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
    }
}
