/*
 * Runs on the UI thread after FormatTask: it removes the task's pendingTasks entry, then shows the
 * formatted text.
 */
package unnamed;

final class FormatResultRunnable implements Runnable {

    final FormatTask task;
    final CharSequence text;

    FormatResultRunnable(FormatTask task, CharSequence text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public final void run() {
        task.formatter.pendingTasks.remove(task.taskId);
        task.view.setText(text);
    }
}
