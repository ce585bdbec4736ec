/*
 * Smoothly scrolls the history list one item past its first visible position and leaves that item
 * 20 dp, converted to pixels, below the top; e.g. a first visible position of 4 scrolls to 5.
 */
package unnamed;

public final class ScrollTopRunnable implements Runnable {
    final ChatHistoryViewsHandler.ListTouchHandler handler;

    public ScrollTopRunnable(ChatHistoryViewsHandler.ListTouchHandler listTouchHandler) {
        this.handler = listTouchHandler;
    }

    @Override
    public final void run() {
        int firstVisiblePosition = this.handler.outer.listView.getFirstVisiblePosition();
        this.handler.outer.listView.smoothScrollToPositionFromTop(firstVisiblePosition + 1, KeyboardUtil.dpToPx(this.handler.outer.listView.getContext(), 20.0f));
    }
}
