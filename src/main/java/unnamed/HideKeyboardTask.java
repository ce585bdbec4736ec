/*
 * Runnable that hides the soft keyboard for the edit box's window, so the hide can be posted to a
 * handler or view and run later.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;

public final class HideKeyboardTask implements Runnable {
    final EditText editText;
    final Context context;

    public HideKeyboardTask(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public final void run() {
        ToastUtil3.hideSoftInput(this.context, this.editText.getWindowToken());
    }
}
