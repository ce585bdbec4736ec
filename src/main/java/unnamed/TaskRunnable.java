/*
 * When run, dismisses the held LoadingDialog with its animation, and does nothing if no dialog was
 * given.
 */
package unnamed;

final class TaskRunnable implements Runnable {

    final LoadingDialog task;

    TaskRunnable(LoadingDialog dialog) {
        this.task = dialog;
    }

    @Override
    public final void run() {
        if (task != null) {
            task.dismissWithAnimation();
        }
    }
}
