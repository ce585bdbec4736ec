/*
 * Click listener set on the emoticon controller's input box. Its onClick does nothing, so taps on
 * the box add no behavior here.
 */
package unnamed;

import android.view.View;

final class InputBoxClickListener implements View.OnClickListener {
    final EmoticonPanelController panel;

    InputBoxClickListener(EmoticonPanelController emoticonPanelController) {
        this.panel = emoticonPanelController;
    }

    @Override
    public final void onClick(View view) {
    }
}
