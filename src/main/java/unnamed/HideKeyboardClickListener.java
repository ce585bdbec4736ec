/*
 * Click listener that only dismisses the chat view handle's soft keyboard; ChatWindow attaches it
 * to the title.
 */
package unnamed;

import android.view.View;

final class HideKeyboardClickListener implements View.OnClickListener
{
    final ChatWindow chatWindow;

    HideKeyboardClickListener(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public final void onClick(View v) {
        chatWindow.viewHandle.hideKeyboard();
    }
}
