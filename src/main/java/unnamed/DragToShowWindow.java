package unnamed;

import android.graphics.Color;
import android.widget.FrameLayout;

import standout.StandOutLayoutParams;

/**
 * Marks, at the left edge, where the floating icon goes back to after the content windows close
 * (the icon's return animation); it is taken away again when the animation ends.
 */
public class DragToShowWindow extends BaseFloatWindow {

    public DragToShowWindow(WindowContext windowContext, Integer windowId) {
        super(windowContext, windowId);
    }

    @Override
    public void onCreateAndAttachView(FrameLayout frame) {
        frame.setBackgroundColor(Color.parseColor("#33ffffff"));
        container = frame;
    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        int size = holderService.getResources().getDimensionPixelOffset(R.dimen.switch_manager_width);
        return new StandOutLayoutParams(holderService, onRequestWindowFlags(), size, size, 0,
                DisplayHelper.getScreenHeight(holderService) / 5);
    }

    @Override
    public int onRequestWindowFlags() {
        return WindowFlags.NOT_FOCUSABLE | WindowFlags.FLAG_NOT_TOUCH_MODAL;
    }
}
