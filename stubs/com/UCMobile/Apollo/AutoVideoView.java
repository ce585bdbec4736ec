/*
 * Stand-in for the UC Apollo video engine's com.UCMobile.Apollo.AutoVideoView: the engine's video
 * view that fits the picture to its size (the scaling modes are the engine's constants).
 */
package com.UCMobile.Apollo;

import android.content.Context;

public class AutoVideoView extends VideoView {
    public static final int VIDEO_SCALING_MODE_MIN = 1;

    private int scalingMode = VIDEO_SCALING_MODE_MIN;

    public AutoVideoView(Context context) {
        super(context);
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
        requestLayout();
    }
}
