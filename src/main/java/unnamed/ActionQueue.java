package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A background thread that runs the actions given to it one after another. Anything put on the
 * queue that is not a Runnable ends the thread.
 */
public final class ActionQueue extends Thread {
    public final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();

    public ActionQueue(String name) {
        super(name);
        setDaemon(true);
    }

    public void enqueue(Runnable action) {
        queue.add(action);
    }

    @Override
    public void run() {
        try {
            while (true) {
                Object action = queue.take();
                if (!(action instanceof Runnable)) {
                    return;
                }
                ((Runnable) action).run();
            }
        } catch (InterruptedException e) {
            // ends the queue
        }
    }
}
