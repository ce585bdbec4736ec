/*
 * Panel listener registered by CommentInputBar. Its attach callback is empty, so attaching the
 * panel adds no extra setup.
 */
package unnamed;

import android.widget.FrameLayout;

final class InputPanelListener implements KeyboardPanel.PanelListener {
    final CommentInputBar inputBar;

    InputPanelListener(CommentInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public final void onPanelAttached(FrameLayout panelLayout) {
    }
}
