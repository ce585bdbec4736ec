package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * The prompt dialog that DialogManager keeps for reuse next to its confirm dialog.
 */
public class PromptDialog extends Dialog {
    public PromptDialog(Context context) {
        super(context);
    }
}
