package unnamed;

import android.content.Context;

/**
 * The app's dialog as the message box's callbacks name it: a CustomDialog, whose positive button
 * calls an OnConfirmListener back.
 */
public class ActionDialog extends CustomDialog {

    public interface OnConfirmListener extends CustomDialog.OnConfirmListener {
    }

    public ActionDialog(Context context) {
        super(context);
    }
}
