/*
 * Posted by KeyboardVisibilityListener, it logs whether the bottom menu is showing and, only when
 * it is, sets the message list's selection to its item count so the list rests at its end.
 */
package unnamed;

final class ScrollToBottomTask implements Runnable {
    final KeyboardVisibilityListener handler;

    ScrollToBottomTask(KeyboardVisibilityListener keyboardVisibilityListener) {
        this.handler = keyboardVisibilityListener;
    }

    @Override
    public final void run() {
        Logger.debug(" >>> bottom menu is showing: " + this.handler.chatFragment.inputMenu.isBottomMenuShowing(), new Object[0]);
        if (this.handler.chatFragment.inputMenu.isBottomMenuShowing()) {
            this.handler.chatFragment.messageListView.setSelection(this.handler.chatFragment.messageListView.getCount());
        }
    }
}
