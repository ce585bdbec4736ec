/*
 * Posted by EmoticonPanelController.hidePanelDeferred. It hides the emoticon panel with GONE, so
 * the panel stops taking layout space.
 */
package unnamed;

import android.view.View;

final class HidePanelTask implements Runnable {
    final EmoticonPanelController panel;

    HidePanelTask(EmoticonPanelController emoticonPanelController) {
        this.panel = emoticonPanelController;
    }

    @Override
    public final void run() {
        this.panel.panelLayout.setVisibility(View.GONE);
    }
}
