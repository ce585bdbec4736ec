/*
 * Reacts to every keyboard show or hide, whatever the flag says, by posting a ScrollToBottomTask
 * on the input layout 10 ms later, so the check runs after this callback instead of inside it.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

final class KeyboardVisibilityListener implements KeyboardPanel.KeyboardListener {
    final ChatMainFragment chatFragment;
    final InputMethodRelativeLayout inputLayout;

    KeyboardVisibilityListener(ChatMainFragment chatFragment, InputMethodRelativeLayout inputMethodRelativeLayout) {
        this.chatFragment = chatFragment;
        this.inputLayout = inputMethodRelativeLayout;
    }

    @Override
    public final void onKeyboardChanged(boolean z) {
        this.inputLayout.postDelayed(new ScrollToBottomTask(this), 10);
    }
}
