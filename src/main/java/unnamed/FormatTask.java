/*
 * Callable that formats a TextView's current text with its ChatTextFormatter and posts the result
 * back through TaskRunner.runOnUiThread. taskId is the key that FormatResultRunnable removes from
 * pendingTasks when it sets the text.
 */
package unnamed;

import android.widget.TextView;

import java.util.concurrent.Callable;

public final class FormatTask implements Callable<Object> {

    final ChatTextFormatter formatter;

    final TextView view;

    final int taskId;

    public FormatTask(ChatTextFormatter formatter, TextView view, int taskId) {
        this.formatter = formatter;
        this.view = view;
        this.taskId = taskId;
    }

    @Override
    public final Object call() {
        CharSequence result = formatter.format(view.getContext(), view.getText());
        TaskRunner.runOnUiThread(new FormatResultRunnable(this, result));
        return null;
    }
}
