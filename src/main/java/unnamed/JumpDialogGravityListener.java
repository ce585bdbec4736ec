/*
 * Moves a JumpDialog's input layout in response to keyboard state reports from an
 * InputMethodLinearLayout.
 */
package unnamed;

import android.view.Gravity;

import cn.brivovia.library.uilib.generic.InputMethodLinearLayout;
import cn.brivovia.library.uilib.generic.JumpDialog;

public final class JumpDialogGravityListener implements InputMethodLinearLayout.OnKeyboardStateListener {
    final JumpDialog dialog;

    public JumpDialogGravityListener(JumpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onKeyboardStateChanged(int state, int height, int layoutHeight) {
        // Only state -2, which the grow tasks send, aligns the input bottom-centre. Every other
        // state, such as -1 from the updater or -3 from the shrink tasks, centres it.
        if (-2 == state) {
            JumpDialog.getInputLayout(dialog).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else {
            JumpDialog.getInputLayout(dialog).setGravity(Gravity.CENTER);
        }
    }
}
