/*
 * Stand-in for the UC Apollo video engine's com.UCMobile.Apollo.SmartMediaPlayer (the engine is
 * outside code that can't be had): a player of the engine's type that hands on to
 * android.media.MediaPlayer and reports its events through the engine's own listener types, with
 * the player itself as the first argument.
 */
package com.UCMobile.Apollo;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

public class SmartMediaPlayer {

    /** The engine's player kinds. */
    public static final class PlayerType {
        public static final PlayerType R2_PLAYER = new PlayerType("R2_PLAYER");

        private final String name;

        private PlayerType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public interface OnPreparedListener {
        void onPrepared(SmartMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(SmartMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(SmartMediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(SmartMediaPlayer mp);
    }

    private final MediaPlayer player = new MediaPlayer();
    private final PlayerType type;
    private int bufferPercentage;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnCompletionListener onCompletionListener;

    public SmartMediaPlayer(Context context, PlayerType type) {
        this.type = type;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(SmartMediaPlayer.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return onErrorListener != null && onErrorListener.onError(SmartMediaPlayer.this, what, extra);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(SmartMediaPlayer.this, what, extra);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(SmartMediaPlayer.this);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public void release() {
        player.release();
    }
}
