/*
 * Dialog button listener that dismisses the dialog and then hands the clicked view to
 * LocationSettingsCallback.
 */
package unnamed;

import android.view.View;

final class LocationSettingsPrompt implements OnViewActionListener {
    @Override
    public final void onMenuClick(DialogFactory dialog, View view) {
        dialog.dismissThen(new LocationSettingsCallback(this, view));
    }
}
