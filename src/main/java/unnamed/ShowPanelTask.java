/*
 * Shows the emoticon panel and makes the selector area as tall as the last reported keyboard
 * height, so the panel takes the keyboard's place.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

final class ShowPanelTask implements Runnable {
    final EmoticonPanelController panel;

    ShowPanelTask(EmoticonPanelController emoticonPanelController) {
        this.panel = emoticonPanelController;
    }

    @Override
    public final void run() {
        this.panel.panelLayout.setVisibility(View.VISIBLE);
        this.panel.toggleButton.setImageResource(R.drawable.ic_emotion_toggle);
        EmoticonPanelController emoticonPanelController = this.panel;
        int i = this.panel.keyboardHeight;
        ParamKeyUtil.checkNotNull(emoticonPanelController.emoticonSelector, "EmotionSelector == null");
        ViewGroup.LayoutParams layoutParams = emoticonPanelController.selectorContainer.getLayoutParams();
        layoutParams.height = i;
        ((ViewGroup) emoticonPanelController.selectorContainer.getParent()).updateViewLayout(emoticonPanelController.selectorContainer, layoutParams);
        if (emoticonPanelController.emoticonSelector.getVisibility() != View.VISIBLE) {
            emoticonPanelController.emoticonSelector.setVisibility(View.VISIBLE);
        }
    }
}
