package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;

import cn.brivovia.floating.FloatWindowService;

import standout.StandOutLayoutParams;

/**
 * Base for windows hosted by FloatWindowService; show, hide and close use no animation.
 */
public abstract class BaseFloatWindow extends FloatWindow {
    public FloatWindowService holderService;
    public ViewGroup container;
    protected final int edgeOffset;

    public BaseFloatWindow(WindowContext windowContext, int id) {
        super(windowContext, id);
        // windowContext.context must be the FloatWindowService, or the cast throws.
        this.holderService = ((FloatWindowService) windowContext.context);
        // 5 dp in pixels, e.g. 15 px at density 3.
        this.edgeOffset = DensityUtil.dipToPx(this.holderService, 5.0F);
    }

    public FloatWindowService getHolderService() {
        return this.holderService;
    }

    @Override
    public Animation getShowAnimation() {
        return null;
    }

    @Override
    public Animation getHideAnimation() {
        return null;
    }

    @Override
    public Animation getCloseAnimation() {
        return null;
    }

    /**
     * Places the window beside the anchor with bottom edges aligned; a null anchor does nothing.
     * An anchor at x 0, width 100, with an offset of 15 gives x 85. An anchor at x 900, width 100,
     * with a window width of 300 gives 515. Anchor y 400, height 100, with window height 300 gives
     * y 200.
     */
    public void resetWindowLayout(AttachedWindow window, AttachedWindow anchorWindow) {
        if (anchorWindow != null) {
            StandOutLayoutParams standOutLayoutParams1 = onRequestLayoutParams();
            StandOutLayoutParams standOutLayoutParams2 = anchorWindow.getWindowLayoutParams();
            if (standOutLayoutParams2.x == 0) {
                standOutLayoutParams1.x = (standOutLayoutParams2.x + standOutLayoutParams2.width - this.edgeOffset);
            } else {
                standOutLayoutParams1.x = (standOutLayoutParams2.x - standOutLayoutParams2.width + this.edgeOffset - standOutLayoutParams1.width);
            }
            standOutLayoutParams1.y = (standOutLayoutParams2.height + standOutLayoutParams2.y - standOutLayoutParams1.height);
            window.setLayoutParams(standOutLayoutParams1);
        }
    }

    @Override
    public boolean onReceiveCommand(int command, Bundle bundle) {
        switch (command) {
            default:
                break;
            // Broadcast by FloatWindowConfigReceiver after a configuration change; only a shown
            // window is laid out again. The result still comes from super.
            case 23: {
                AttachedWindow window = getWindowManager().getWindow(this.windowId);
                if ((window != null) && (window.isShown()))
                    getWindowManager().updateLayout(this.windowId, onRequestLayoutParams());
                break;
            }
        }
        return super.onReceiveCommand(command, bundle);
    }

    /**
     * Both schedulers act later through the holder service rather than on this window directly.
     */
    public void scheduleHideWindow(long delay, Class<? extends FloatWindow> windowClass) {
        TaskRunner.postDelayed(delay, new WindowHideTask(this, windowClass));
    }

    public void scheduleShowWindow(long delay, Class<? extends FloatWindow> windowClass) {
        TaskRunner.postDelayed(delay, new WindowShowTask(this, windowClass));
    }
}
