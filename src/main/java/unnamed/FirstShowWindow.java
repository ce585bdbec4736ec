package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;

import standout.StandOutLayoutParams;

/**
 * Shown once, the first time the floating icon is closed: tells that the tab at the left edge
 * brings it back. A tap closes it.
 */
public class FirstShowWindow extends BaseFloatWindow implements View.OnClickListener {

    public FirstShowWindow(WindowContext windowContext, Integer windowId) {
        super(windowContext, windowId);
    }

    @Override
    public void onCreateAndAttachView(FrameLayout frame) {
        TextView hint = new TextView(holderService);
        hint.setText(R.string.float_window_entry_hint);
        hint.setTextColor(Color.WHITE);
        hint.setBackgroundColor(Color.parseColor("#cc333333"));
        int padding = DensityUtil.dipToPx(holderService, 12.0F);
        hint.setPadding(padding, padding, padding, padding);
        hint.setOnClickListener(this);
        frame.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container = frame;
    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        // as wide as the screen less the margin on each side, so the tip stays on the screen
        int margin = DensityUtil.dipToPx(holderService, 12.0F);
        return new StandOutLayoutParams(holderService, onRequestWindowFlags(),
                DisplayHelper.getScreenWidth(holderService) - 2 * margin,
                ViewGroup.LayoutParams.WRAP_CONTENT, margin, DisplayHelper.getScreenHeight(holderService) / 5);
    }

    @Override
    public int onRequestWindowFlags() {
        return WindowFlags.NOT_FOCUSABLE | WindowFlags.FLAG_NOT_TOUCH_MODAL;
    }

    @Override
    public void onClick(View view) {
        FloatWindowService.closeFloatWindow(holderService, FirstShowWindow.class);
    }
}
