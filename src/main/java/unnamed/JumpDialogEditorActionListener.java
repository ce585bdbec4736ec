package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import cn.brivovia.library.uilib.generic.JumpDialog;

public final class JumpDialogEditorActionListener implements TextView.OnEditorActionListener {
    final JumpDialog dialog;

    public JumpDialogEditorActionListener(JumpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Actions 4 and 6 are the IME send and done actions; an Enter key-down event also triggers
        // the jump.
        if (actionId == 4 || actionId == 6 || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
            JumpDialog.onJumpClicked(dialog);
        }
        // Returns false so the editor still applies its default handling for the action.
        return false;
    }
}
