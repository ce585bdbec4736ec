package cn.brivovia.im.biz.common.voice.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The play button of a voice message: its left compound drawable animates while the voice plays
 * (startPlaying) and stops when it stops (stopPlaying, or VoicePlayStopper after the end).
 */
public class VoicePlayButton extends TextView {

    /** The compound drawable that animates (0: left). */
    int drawableIndex = 0;
    boolean playing;

    public VoicePlayButton(Context context) {
        super(context);
    }

    public VoicePlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getDrawableIndex(VoicePlayButton button) {
        return button.drawableIndex;
    }

    public static Drawable getPlayingDrawable(VoicePlayButton button, Drawable[] drawables) {
        return drawables[button.drawableIndex];
    }

    public static void onPlayStopped(VoicePlayButton button) {
        button.playing = false;
        button.setSelected(false);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Playing started.
     */
    public void startPlaying() {
        playing = true;
        setSelected(true);
        Drawable drawable = getCompoundDrawables()[drawableIndex];
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * Playing stopped by the user.
     */
    public void stopPlaying() {
        Drawable drawable = getCompoundDrawables()[drawableIndex];
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        onPlayStopped(this);
    }
}
