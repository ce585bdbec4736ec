/*
 * Toggle button handler. With the keyboard up, it marks the next hide event to keep the panel,
 * hides the keyboard and switches the icon. Otherwise it marks the next show event to skip
 * ShowPanelTask and opens the keyboard.
 */
package unnamed;

import android.view.View;

final class EmoticonToggleClickListener implements View.OnClickListener {
    final EmoticonPanelController panel;

    EmoticonToggleClickListener(EmoticonPanelController emoticonPanelController) {
        this.panel = emoticonPanelController;
    }

    @Override
    public final void onClick(View view) {
        if (this.panel.keyboardShown) {
            this.panel.suppressHidePanel = true;
            ToastUtil3.hideSoftInput(this.panel.context, this.panel.inputEdit.getWindowToken());
            this.panel.toggleButton.setImageResource(R.drawable.emotion_toggle_keyboard);
            return;
        }
        this.panel.panelRequested = true;
        this.panel.toggleButton.setImageResource(R.drawable.ic_emotion_toggle);
        ToastUtil3.showSoftInput(this.panel.context);
    }
}
