package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;

import standout.StandOutLayoutParams;

/**
 * The small tab at the screen's left edge that stays after the floating icon was dragged into the
 * close area: a tap brings the icon (NavigateWindow) back and closes the tab.
 */
public class FloatEntryWindow extends BaseFloatWindow implements View.OnClickListener {

    public FloatEntryWindow(WindowContext windowContext, Integer windowId) {
        super(windowContext, windowId);
    }

    @Override
    public void onCreateAndAttachView(FrameLayout frame) {
        TextView tab = new TextView(holderService);
        tab.setBackgroundColor(Color.parseColor("#99333333"));
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(this);
        frame.addView(tab, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container = frame;
    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        int width = DensityUtil.dipToPx(holderService, 8.0F);
        int height = DensityUtil.dipToPx(holderService, 48.0F);
        return new StandOutLayoutParams(holderService, onRequestWindowFlags(), width, height, 0,
                DisplayHelper.getScreenHeight(holderService) / 5);
    }

    @Override
    public int onRequestWindowFlags() {
        return WindowFlags.NOT_FOCUSABLE | WindowFlags.FLAG_NOT_TOUCH_MODAL;
    }

    @Override
    public void onClick(View view) {
        FloatWindowService.closeFloatWindow(holderService, FloatEntryWindow.class);
        // shown again as the game's first show does: the game's stored window info with it
        String key = FloatWindowService.buildKey(FloatWindowService.gameId, FloatWindowService.pkgName);
        TaskRunner.runInBackground(new FloatWindowConfigLoader(holderService, InstanceFactory.getInstance(FloatWindowConfigDao.class), key));
    }
}
