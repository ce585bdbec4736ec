/*
 * Runnable that sets the emoticon selector to GONE. ChatViewHandle.hideEmoticonLater posts it to
 * the UI thread, and the container keeps its visibility.
 */
package unnamed;

import android.view.View;

final class HideEmoticonRunnable implements Runnable
{
    final ChatWindow.ChatViewHandle viewHandle;

    HideEmoticonRunnable(ChatWindow.ChatViewHandle viewHandle) {
        this.viewHandle = viewHandle;
    }

    @Override
    public final void run() {
        viewHandle.emoticonSelector.setVisibility(View.GONE);
    }
}
