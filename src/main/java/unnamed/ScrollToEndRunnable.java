/*
 * Selects position getCount() on the chat list, one past its last index, to move to the newest
 * message.
 */
package unnamed;

final class ScrollToEndRunnable implements Runnable
{
    final ChatWindow.ChatViewHandle viewHandle;

    ScrollToEndRunnable(ChatWindow.ChatViewHandle viewHandle) {
        this.viewHandle = viewHandle;
    }

    @Override
    public final void run() {
        viewHandle.listView.setSelection(viewHandle.listView.getCount());
    }
}
