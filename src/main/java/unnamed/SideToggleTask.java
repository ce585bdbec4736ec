package unnamed;

/**
 * Moves the floating icon half out of the screen at its side (right or left).
 */
final class SideToggleTask implements Runnable {
    final NavigateWindow navigateWindow;
    final boolean right;

    SideToggleTask(NavigateWindow navigateWindow, boolean right) {
        this.navigateWindow = navigateWindow;
        this.right = right;
    }

    @Override
    public void run() {
        navigateWindow.animateToSide(right);
    }
}
