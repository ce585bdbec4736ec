/*
 * Runs a subclass's onMessage on its own HandlerThread. start() creates the thread at the
 * configured priority and wraps its Looper in a NamedHandler whose MessageDispatcher passes each
 * message's type and data to onMessage. sendMessage, sendDelayed and removeMessages go ahead only
 * while ready is set and stopping is clear; otherwise the type is reported to listener.onRejected.
 * shutdown() quits the looper and clears ready, so a later start() builds a new thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

/**
 * 在独立的HandlerThread中处理消息的抽象处理器。
 */
public abstract class BackgroundHandler<T extends DataBundle> {

    /**
     * Callbacks run on the thread that calls send, remove or shutdown, not on the handler thread.
     */
    public static interface StateListener {

        /**
         * 正在执行shutdown
         */
        void onShutdown();

        void onRejected(int messageType);

        /**
         * 发送消息时调用
         * @param type
         */
        void onSending(int type);

    }

    // 执行状态

    private boolean starting;

    boolean ready;

    /**
     * Set on entry to shutdown and cleared again only when shutdown finds the handler ready.
     */
    private boolean stopping;

    // Handler成员

    public Handler handler;

    private int priority;

    private HandlerThread thread;

    public StateListener listener;

    public BackgroundHandler() {
        this(Process.THREAD_PRIORITY_DEFAULT);
    }

    public BackgroundHandler(int priority) {
        this.priority = priority;
    }

    public String getName() {
        return "AbstractHandler";
    }

    public synchronized void start() {
        starting = true;

        if (!ready) {
            thread = new HandlerThread(getName(), priority);
            thread.start();
            // getLooper blocks until the new thread has prepared its looper, and returns null if
            // that thread is not alive.
            Looper looper = thread.getLooper();

            if (looper == null) {
                ready = false;
                AssertEx.failWithMessage("出现了不可预知的问题");

            } else {
                // The handler is assigned before ready becomes true, so sends accepted after that
                // point find a handler.
                createHandler(looper);
                starting = false;
                ready = true;
                onStarted();
            }
        }
    }

    protected final void createHandler(Looper looper) {
        handler = new NamedHandler(getName(), looper, new MessageDispatcher(this));
    }

    public void onStarted() {

    }

    public abstract int[] getMessageTypes();

    /**
     * Posts a message with no data, so onMessage receives null data; unlike sendMessage it does
     * not call onSending.
     */
    public void sendDelayed(int type, long delayMillis) {
        if (checkReady(type)) {
            Message msg = Message.obtain(this.handler, type);
            if (this.handler != null) {
                handler.sendMessageDelayed(msg, delayMillis);
            }
        }

    }

    /**
     * 发送消息；handler未就绪时通知listener并丢弃消息
     *
     * @param type
     * @param data
     */
    public void sendMessage(int type, T data) {
        if (checkReady(type)) {
            if (listener != null) {
                listener.onSending(type);
            }

            // The data travels in obj with arg1 and arg2 at zero; MessageDispatcher casts obj back
            // to DataBundle.
            Message msg = Message.obtain(this.handler, type, 0, 0, data);
            if (this.handler != null) {
                handler.sendMessage(msg);
            }

        }
    }

    public void removeMessages(int type) {
        if (checkReady(type)) {

            if (this.handler != null) {
                handler.removeMessages(type);
            }
        }
    }

    private boolean checkReady(int type) {
        if (ready && !stopping) {
            return true;
        } else {
            if (listener != null) {
                listener.onRejected(type);
            }
            return false;
        }
    }

    /**
     * Called on the handler thread, one message at a time, in queue order.
     */
    public abstract void onMessage(int type, T data);

    public void stop() {
        shutdown();
    }

    /**
     * 立即全部退出
     */
    protected synchronized void shutdown() {
        onStopping();

        stopping = true;

        if (ready) {

            if (handler != null) {
                try {
                    if (handler.getLooper() != null) {
                        // quit() ends the loop without delivering queued messages, including
                        // delayed ones.
                        handler.getLooper().quit();
                    }
                } catch (Throwable e) {
                    // ignore Throwable while exiting
                }
            }
            stopping = false;
            ready = false;

            if (listener != null) {
                listener.onShutdown();
            }
        }
    }

    public void onStopping() {

    }

}
