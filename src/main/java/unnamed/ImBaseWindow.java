/*
 * Base for IM windows that reacts to the kick-off notification, subscribing when the view is
 * created and unsubscribing on close. On that notice it clears this window's stack and, if the
 * window's attached window is showing, sends command 50 with the stack index to FloatMenuWindow.
 */
package unnamed;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

/**
 * IM 窗口基类
 */
public class ImBaseWindow extends BaseWindow implements INotify {

    public ImBaseWindow(WindowContext context, Integer windowIndex) {
        super(context, windowIndex);
    }

    @Override
    public void onCreateAndAttachView(FrameLayout container) {
        FrameworkFacade.getInstance().getEnvironment().registerNotification(
                "im_kick_off", this);
        super.onCreateAndAttachView(container);
    }

    @Override
    public boolean onClosed(AttachedWindow gContainer) {
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification(
                "im_kick_off", this);
        return super.onClosed(gContainer);
    }

    @Override
    public void onNotify(Notification notice) {
        String action = notice.mId;
        // Other notification ids are ignored here, so subclasses handle their own and then call
        // this.
        if (action.equals("im_kick_off")) {// 被踢下号的通知
            ContentWindowManager.getInstance().clearStackAt(holderService,
                    windowIndex2);
            // The stack is cleared first; the shown check then uses the attached window looked up
            // by windowId.
            if (getWindowManager().getAttachedWindow(windowId).isShown()) {
                Bundle entryBundle = new Bundle();
                entryBundle.putInt("index", windowIndex2);
                getWindowManager().sendCommand(FloatMenuWindow.class,
                        50, entryBundle);
            }
        }
    }
}
