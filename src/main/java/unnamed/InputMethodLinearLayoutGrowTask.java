/*
 * Runnable that, when run, sends state -2, the stored value and the layout's current height to the
 * InputMethodLinearLayout's keyboard state listener. JumpDialogGravityListener answers state -2 by
 * bottom-aligning its input layout.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.InputMethodLinearLayout;

public final class InputMethodLinearLayoutGrowTask implements Runnable {
    final InputMethodLinearLayout layout;
    final int value;

    public InputMethodLinearLayoutGrowTask(InputMethodLinearLayout layout, int value) {
        this.layout = layout;
        this.value = value;
    }

    @Override
    public final void run() {
        InputMethodLinearLayout.getKeyboardStateListener(layout).onKeyboardStateChanged(-2, value, InputMethodLinearLayout.getLayoutHeight(layout));
    }
}
