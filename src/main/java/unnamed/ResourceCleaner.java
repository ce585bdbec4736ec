/*
 * Holds one crouton's view, target activity and lazily built animations. show() appends it to
 * CroutonHandler's shared queue and asks the handler to display the next one; dismiss() passes it
 * to the handler for removal. The in and out animations come from the configuration's resource ids
 * or, failing that, a 400 ms slide. clear() cancels the handler's pending work and empties the
 * queue, detaching each crouton and dropping its activity, group and callback references.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

/**
 * A crouton: a view shown for a while over the top of an activity (or in a given view group),
 * queued and shown one after another by {@link CroutonHandler}.
 */
public final class ResourceCleaner {

    private static final long DEFAULT_ANIMATION_MILLIS = 400;

    Activity activity;
    ViewGroup viewGroup;
    RemovalCallback removalCallback;
    CharSequence text;
    private final View customView;
    private ToastConfiguration configuration = ToastConfiguration.DEFAULT;
    private Animation inAnimation;
    private Animation outAnimation;

    private ResourceCleaner(Activity activity, View customView) {
        this.activity = activity;
        this.customView = customView;
    }

    public static ResourceCleaner create(Activity activity, View customView) {
        return new ResourceCleaner(activity, customView);
    }

    public void show() {
        CroutonHandler manager = CroutonHandler.getInstance();
        // The crouton is added to the tail of the shared queue before displayNext runs, so the
        // handler sees it among the waiting croutons.
        manager.croutonQueue.add(this);
        manager.displayNext();
    }

    public void dismiss() {
        CroutonHandler.getInstance().removeCrouton(this);
    }

    boolean isShowing() {
        // A crouton counts as showing only while it has an activity and its view sits in a parent.
        // clear() nulls the activity, so a cleared crouton reads as not showing.
        return activity != null && customView != null && customView.getParent() != null;
    }

    View getView() {
        return customView;
    }

    ToastConfiguration getConfiguration() {
        return configuration;
    }

    Animation getInAnimation() {
        // The animation is built once and cached, so a later configuration change does not affect
        // it.
        if (inAnimation == null) {
            inAnimation = load(configuration.inAnimationResId, -1f, 0f);
        }
        return inAnimation;
    }

    Animation getOutAnimation() {
        if (outAnimation == null) {
            outAnimation = load(configuration.outAnimationResId, 0f, -1f);
        }
        return outAnimation;
    }

    private Animation load(int resId, float fromY, float toY) {
        // A resId of 0 or a missing activity falls back to a slide measured in the view's own
        // height: in goes from -1 (one height above) to 0, and out goes from 0 to -1.
        if (resId != 0 && activity != null) {
            return AnimationUtils.loadAnimation(activity, resId);
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DEFAULT_ANIMATION_MILLIS);
        return animation;
    }

    /** Takes every queued crouton off the screen and drops the queue. */
    public static void clear() {
        CroutonHandler manager = CroutonHandler.getInstance();
        // Every pending callback and message is removed first, so no queued display step runs on
        // the croutons being cleared.
        manager.removeCallbacksAndMessages(null);
        ResourceCleaner crouton;
        while ((crouton = manager.croutonQueue.poll()) != null) {
            CroutonHandler.detachCrouton(crouton);
            crouton.activity = null;
            crouton.viewGroup = null;
            crouton.removalCallback = null;
        }
    }

    /** Releases what the croutons hold (their activities and views). */
    public static void releaseAll() {
        clear();
    }
}
