/*
 * Shows the emoticon container and selector, then scrolls the chat to the end. ChatViewHandle
 * posts it 200 ms after hiding the keyboard.
 */
package unnamed;

import android.view.View;

final class ShowEmoticonRunnable implements Runnable
{
    final ChatWindow.ChatViewHandle viewHandle;

    ShowEmoticonRunnable(ChatWindow.ChatViewHandle viewHandle) {
        this.viewHandle = viewHandle;
    }

    @Override
    public final void run() {
        viewHandle.emoticonSelector.setVisibility(View.VISIBLE);
        viewHandle.emoticonContainer.setVisibility(View.VISIBLE);
        viewHandle.emoticonSelector.setVisibility(View.VISIBLE);
        viewHandle.scrollToEnd();
    }
}
