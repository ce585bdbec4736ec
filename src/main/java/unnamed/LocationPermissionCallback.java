/*
 * When the confirm dialog's menu is clicked, installs a LocationSettingsClickListener bound to the
 * clicked view as the dialog's button callback.
 */
package unnamed;

import android.view.View;

final class LocationPermissionCallback implements OnViewActionListener {
    @Override
    public final void onMenuClick(DialogFactory dialog, View targetView) {
        dialog.setButtonCallback(new
                LocationSettingsClickListener(this, targetView));
    }
}
