/*
 * Runs once, after the first global layout of a crouton's view. It unregisters itself, starts the
 * in animation and announces the text through accessibility. It then asks the handler to post the
 * remove-view message after the display time plus the in animation's length.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 悬浮的布局监听
 */
final class CroutonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 被关联到{@link CroutonLayoutListener}的View
     */
    final View view;

    /**
     * 被关联到{@link CroutonLayoutListener}的Crouton
     */
    final ResourceCleaner crouton;

    /**
     * 被关联到{@link CroutonLayoutListener}的Manager
     */
    final CroutonHandler manager;

    /**
     * 构造{@link CroutonLayoutListener}
     *
     * @param manager 悬浮被显示的Manager
     * @param view    将被显示
     * @param crouton 正在被显示
     */
    CroutonLayoutListener(CroutonHandler manager, View view, ResourceCleaner crouton) {
        this.manager = manager;
        this.view = view;
        this.crouton = crouton;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public final void onGlobalLayout() {
        // Ensure no more than one time
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            // Removal comes first so that later layout passes cannot start the animation or
            // schedule removal a second time.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        // 播放进入动画
        if (crouton.getInAnimation() != null) {
            view.startAnimation(crouton.getInAnimation());

            CroutonHandler.announce(crouton.activity, crouton.text);

            // 根据持续时间安排移除消息，-1 表示一直显示
            if (-1 != crouton.getConfiguration().durationMillis) {
                // -1040155167 is the handler's remove-view id. For example, a 3000 ms duration
                // with a 400 ms in animation posts removal after 3400 ms. A duration of -1
                // schedules nothing, and with no in animation there is no animation, announcement
                // or removal.
                manager.sendCroutonMessage(crouton, -1040155167,
                        crouton.getConfiguration().durationMillis + crouton.getInAnimation().getDuration());
            }
        }
    }
}
