/*
 * Floating window that shows one text message centered on screen and closes on the back key.
 * measureWindow derives its size from dimension resources and the current screen size. It runs
 * both when the layout is first requested and again on every show, so a rotation between shows is
 * picked up. The text comes from the "msg" entry of the bundle passed to onShown, so
 * onCreateAndAttachView must have run first for the text view to exist.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import standout.StandOutLayoutParams;

public class MessageWindow extends BaseFloatWindow {

    private TextView messageView;
    private int windowWidth;
    private int windowHeight;

    public MessageWindow(WindowContext service, Integer windowId) {
        super(service, windowId);
    }
    
    @Override
    public int onRequestWindowFlags() {
        return WindowFlags.FLAG_WINDOW_NONE;
    }
    
    /**
     * Width is the content width plus padding on both sides. Height is the shorter screen side,
     * minus the margin on both sides, plus padding on both sides. Example: a 1080x1920 screen with
     * margin 40 and padding 16 gives a height of 1080 - 80 + 32 = 1032.
     */
    private void measureWindow() {
        Resources r = holderService.getResources();
        int viewMin = DisplayHelper.getScreenHeight(holderService);
        int viewMax = DisplayHelper.getScreenWidth(holderService);
        viewMin = (viewMin > viewMax) ? viewMax : viewMin;
        int margin = r.getDimensionPixelOffset(R.dimen.sp_float_alert_dialog_default_margin);
        int margin2 = r.getDimensionPixelOffset(R.dimen.float_content_padding);
        windowWidth = r.getDimensionPixelOffset(R.dimen.float_content_width) + (margin2 * 2);
        windowHeight = viewMin - (margin * 2) + (margin2 * 2);
    }
    
    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        measureWindow();
        return new StandOutLayoutParams(holderService, onRequestWindowFlags(), windowWidth, windowHeight, 
                StandOutLayoutParams.CENTER, StandOutLayoutParams.AUTO_POSITION);
    }
    
    @Override
    public void onCreateAndAttachView(FrameLayout frame) {
        // With attach set to true, inflate adds the layout to frame and returns frame, so
        // container is the frame itself.
        container = (ViewGroup) LayoutInflater.from(holderService).inflate(R.layout.float_sp_simple_window, frame, true);
        messageView = (TextView) container.findViewById(R.id.float_sp_cant_detect_hint);
    }
    
    @Override
    public boolean onShown(AttachedWindow fromWindow, Bundle bundle) {
        if (bundle != null) {
            String msg = bundle.getString("msg");
            // A missing or empty message keeps the text the view already held, so a reshow without
            // "msg" repeats the last message.
            if (!TextUtils.isEmpty(msg)) {
                messageView.setText(msg);
            }
        }
        // Measured again because the screen may have rotated since onRequestLayoutParams.
        measureWindow();
        StandOutLayoutParams p = new StandOutLayoutParams(holderService, onRequestWindowFlags(), 
                windowWidth, windowHeight, StandOutLayoutParams.CENTER, StandOutLayoutParams.AUTO_POSITION);
        getWindowManager().updateWindowLayout(windowId, p);
        return super.onShown(fromWindow, bundle); 
    }
    
    @Override
    public void onBackKeyPressed() {
        getWindowManager().removeWindow(windowId);
    }
}
