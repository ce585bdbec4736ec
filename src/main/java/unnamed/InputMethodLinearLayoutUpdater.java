/*
 * Runnable that sends state -1 to the InputMethodLinearLayout's keyboard state listener, passing
 * the layout's current height both as the height and as the layout height. That listener is looked
 * up only when the task runs.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.InputMethodLinearLayout;

public final class InputMethodLinearLayoutUpdater implements Runnable {
    final InputMethodLinearLayout layout;

    public InputMethodLinearLayoutUpdater(InputMethodLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        InputMethodLinearLayout.getKeyboardStateListener(layout).onKeyboardStateChanged(-1, InputMethodLinearLayout.getLayoutHeight(layout), InputMethodLinearLayout.getLayoutHeight(layout));
    }
}
