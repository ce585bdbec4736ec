/*
 * Close-button listener that has ContentWindowManager close the chat window with its back stack,
 * using that window's context, index and class.
 */
package unnamed;

import android.view.View;

final class ChatWindowCloseClickListener implements View.OnClickListener
{
    final ChatWindow chatWindow;

    ChatWindowCloseClickListener(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public final void onClick(View v) {
        ContentWindowManager.getInstance().closeWindowWithBackStack(
                chatWindow.context, chatWindow.windowIndex, chatWindow.getClass());
    }
}
