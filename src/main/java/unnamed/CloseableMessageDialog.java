/*
 * Shows a message in a full-screen dialog over a dimmed backdrop with a single close button. The
 * button's listener calls dismissCallback, if set, before it dismisses the dialog. That lets a
 * caller react to the user closing the message.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

public final class CloseableMessageDialog extends Dialog {
    public TextView messageView = null;
    public Button closeButton = null;
    /**
     * Optional and read at click time, so it can be set or replaced at any point before the user
     * taps close; while it is null the dialog simply dismisses.
     */
    public DismissCallback dismissCallback = null;

    public CloseableMessageDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar);

        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        setContentView(R.layout.dialog_closeable_message);
        messageView = (TextView) findViewById(R.id.scripture_confirm_dialog_message);
        closeButton = (Button) findViewById(R.id.btn_message_close);
        // The listener keeps a reference to this dialog so it can reach dismissCallback and
        // dismiss it.
        closeButton.setOnClickListener(new CloseButtonClickListener(this));
    }

    public interface DismissCallback {
        boolean onDismissRequested();
    }
}
