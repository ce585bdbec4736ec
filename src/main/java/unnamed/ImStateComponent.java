/*
 * Lazily created singleton state for chat. Prepare starts the user session once. Start brings up
 * the chat controller, registers that controller with the notification center, and queues an
 * ImStateInitTask on the UI thread. The state reports its name as IMState.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.controller.ChatController;

public final class ImStateComponent extends BaseState {
    private static ImStateComponent instance = null;

    public static ImStateComponent getInstance() {
        if (instance == null) {
            instance = new ImStateComponent();
        }
        return instance;
    }

    @Override
    protected final void onPrepare(Context context) {
        // The initialization check stops a second prepare from starting the session again.
        if (!UserSessions.isInitialized()) {
            UserSessions.getInstance().with(context).start();
        }
    }

    @Override
    protected final void onStart(Context context) {
        ChatController chatController = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        chatController.start();
        ChatController controller = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        NotificationCenter.getInstance().register(controller);
        // The chat refresh runs only when the notification center reports itself enabled, and both
        // flags passed to it are false.
        if (NotificationCenter.getInstance().isEnabled()) {
            ChatController.refresh(false, false);
        }
        TaskRunner.runOnUiThread(new ImStateInitTask(this));
    }

    @Override
    protected final void onStop(Context context) {
    }

    @Override
    protected final String getName() {
        return "IMState";
    }
}
