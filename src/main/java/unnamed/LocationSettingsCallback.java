/*
 * Runs after the location prompt dialog closes and acts on the view that closed it. Only the right
 * button logs an event and opens the system location source settings; any other view does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;

final class LocationSettingsCallback implements DialogFactory.Callback {
    final View view;
    final LocationSettingsPrompt owner;

    LocationSettingsCallback(LocationSettingsPrompt prompt, View view) {
        this.owner = prompt;
        this.view = view;
    }

    @Override
    public final void onDismissed() {
        // The view is the clicked dialog button, passed on by LocationSettingsPrompt.
        switch (this.view.getId()) {
            case R.id.dialog_btn_right:
                StatisticsTracker.getInstance().trackEvent("btn_phonelbsright", "all_dt-fj");
                // An application context has no task, so the intent needs FLAG_ACTIVITY_NEW_TASK;
                // without it startActivity throws.
                Context applicationContext = BrivoViaClientApplication.getInstance().getApplicationContext();
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                applicationContext.startActivity(intent);
                break;
        }
    }
}
