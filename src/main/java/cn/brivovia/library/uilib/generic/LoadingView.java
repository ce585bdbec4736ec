/*
 * Image view that plays the ng_refresh_loading animation while visible. Each constructor starts
 * it, attaching to a window restarts it if visible, and setVisibility starts it for VISIBLE and
 * clears it otherwise before applying the change.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class LoadingView extends ImageView {
    private Context context;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        startLoadingAnimation();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startLoadingAnimation();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        startLoadingAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final int visibility = getVisibility();
        if (visibility == VISIBLE) {
            startLoadingAnimation();
        }
    }

    private void startLoadingAnimation() {
        // Loads a new Animation on each call, replacing any that is running.
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.ng_refresh_loading));
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            startLoadingAnimation();
        } else {
            clearAnimation();
        }
        super.setVisibility(visibility);
    }
}
