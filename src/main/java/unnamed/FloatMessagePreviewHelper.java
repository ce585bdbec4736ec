package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * The bubble beside the floating icon: shows a text (a greeting, the last notification) and, once
 * started for a chat target, each new message received from it, while the new message preview is
 * on in the floating settings. Paused while the icon is dragged or records; a bubble goes away
 * after a few seconds.
 */
public class FloatMessagePreviewHelper implements PushMessageListener {

    static final long SHOW_TIME = 5000L;
    private final Context context;
    private final AttachedWindow window;
    private final MessagePreviewPopup popup;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            popup.dismiss();
        }
    };
    private int targetType;
    private long targetId;
    private boolean started;
    private boolean paused;

    public FloatMessagePreviewHelper(Context context, AttachedWindow window) {
        this.context = context;
        this.window = window;
        this.popup = new MessagePreviewPopup(context);
    }

    public void setTarget(int type, long id) {
        targetType = type;
        targetId = id;
    }

    /** Starts showing the target's new messages. */
    public void start() {
        ChatDataHub hub = ChatDataHub.Factory.get();
        if (!started && hub != null) {
            hub.registerListener(new int[] {targetType}, this);
            started = true;
        }
    }

    public void stop() {
        ChatDataHub hub = ChatDataHub.Factory.get();
        if (started && hub != null) {
            hub.unregisterListener(new int[] {targetType}, this);
        }
        started = false;
        dismiss();
    }

    public void pause() {
        paused = true;
        dismiss();
    }

    public void resume() {
        paused = false;
    }

    /** Shows the text in the bubble (nothing while paused or with the preview off). */
    public void show(String text) {
        SharedPreferences prefs = context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS);
        if (paused || text == null || !prefs.getBoolean("shared_prefs_new_msg_preview", true)) {
            return;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        boolean leftSide = window.getWindowParams().x < screenWidth / 2;
        int x = leftSide ? window.getWindowParams().x + window.getWidth() : 0;
        popup.setMessageText(text);
        popup.show(window, leftSide, x, window.getWindowParams().y);
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, SHOW_TIME);
    }

    private void dismiss() {
        handler.removeCallbacks(hideTask);
        popup.dismiss();
    }

    @Override
    public void onNewMessage(MessageInfo message) {
        if (!message.isOwner() && message.getTargetId() == targetId) {
            show(message.getContent());
        }
    }

    @Override
    public void onMessageStatusChanged(MessageInfo message) {
    }
}
