/*
 * Click listener that ignores the clicked view and calls dismissSafely on its ActionMenu.
 */
package unnamed;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {

    final ActionMenu controller;

    MenuClickListener(ActionMenu controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.dismissSafely();
    }
}
