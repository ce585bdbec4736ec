/*
 * Runnable that sends state -3, the stored value and the current layout height to the
 * InputMethodRelativeLayout's keyboard state listener. It mirrors the linear-layout shrink task
 * for relative layouts, and the listener is looked up only when it runs.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

public final class InputMethodRelativeLayoutShrinkTask implements Runnable {
    final InputMethodRelativeLayout layout;
    final int value;

    public InputMethodRelativeLayoutShrinkTask(InputMethodRelativeLayout layout, int value) {
        this.layout = layout;
        this.value = value;
    }

    @Override
    public final void run() {
        InputMethodRelativeLayout.getKeyboardStateListener(layout).onKeyboardStateChanged(-3, value, InputMethodRelativeLayout.getLayoutHeight(layout));
    }
}
