package unnamed;

public final class ScrollTopRunnable implements Runnable {
    final ChatHistoryViewsHandler.ListTouchHandler handler;

    public ScrollTopRunnable(ChatHistoryViewsHandler.ListTouchHandler listTouchHandler) {
        this.handler = listTouchHandler;
    }

    @Override
    public final void run() {
        // Brings the row after the first visible one to 20 dp below the top, with dp converted to
        // pixels for the device.
        int firstVisiblePosition = this.handler.this$0.listView.getFirstVisiblePosition();
        this.handler.this$0.listView.smoothScrollToPositionFromTop(firstVisiblePosition + 1, KeyboardUtil.dpToPx(this.handler.this$0.listView.getContext(), 20.0f));
    }
}
