/*
 * Dialog button callback that acts only when the clicked view is the right-hand dialog button: it
 * records a tracking event and asks RomUtil to open the permission screen using the application
 * context.
 */
package unnamed;

import android.view.View;

import cn.brivovia.floating.roms.RomUtil;
import cn.brivovia.framework.BrivoViaClientApplication;

final class LocationSettingsClickListener implements DialogFactory.Callback {
    final LocationPermissionCallback owner;
    final View view;

    LocationSettingsClickListener(LocationPermissionCallback owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onPermissionAction() {
        switch (view.getId()) {
            case R.id.dialog_btn_right: {
                StatisticsTracker.getTracker().trackEvent("btn_lbsright", "all_dt-fj");
                RomUtil.showPermissionActivity(BrivoViaClientApplication.getInstance().getApplicationContext());
                break;
            }
            // Any other button id does nothing.
            default:
                break;
        }
    }
}
