/*
 * Positions the chat list after resume. A saved position of 0 or more is restored; otherwise the
 * last item is selected, so 5 items select 4 and an empty list clamps -1 to 0.
 */
package unnamed;

final class ScrollToBottomRunnable implements Runnable
{
    final ChatWindow.ChatViewHandle viewHandle;

    ScrollToBottomRunnable(ChatWindow.ChatViewHandle viewHandle) {
        this.viewHandle = viewHandle;
    }

    @Override
    public final void run() {
        if (viewHandle.savedScrollPosition >= 0) {
            viewHandle.listView.setSelection(viewHandle.savedScrollPosition);
        } else {
            int count = viewHandle.listView.getAdapter().getCount() - 1;
            if (count < 0) {
                count = 0;
            }
            viewHandle.listView.setSelection(count);
        }
    }
}
