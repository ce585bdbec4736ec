/*
 * Lets the keyboard trigger the JumpDialog's jump from its text field. The IME send and done
 * actions and an Enter key-down call JumpDialog.onJumpClicked, which is the path the dialog's jump
 * button would take. Any other action or key event is passed through unhandled.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.library.uilib.generic.JumpDialog;

public final class JumpDialogEditorActionListener implements TextView.OnEditorActionListener {
    final JumpDialog dialog;

    public JumpDialogEditorActionListener(JumpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The IME send and done actions and an Enter key-down event trigger the jump.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
            JumpDialog.onJumpClicked(dialog);
        }
        // Returning false leaves the event unconsumed, so the editor's default handling for the
        // action, such as closing the keyboard on done, still takes place after the jump.
        return false;
    }
}
