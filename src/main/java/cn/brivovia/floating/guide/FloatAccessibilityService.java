/*
 * Accessibility service that passes each accessibility event with a source node to every
 * StepHandler registered through addEventListener, then drops the handlers that report isFinished.
 * Events from this app's own package also write false to the "prefs_key_float_guide_open_directly"
 * preference before the handlers run. The handler list is static, so it is shared by every
 * instance of the service and outlives any single connection.
 */
package cn.brivovia.floating.guide;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.SettingsManager;
import unnamed.StepHandler;

public class FloatAccessibilityService extends AccessibilityService {

    /**
     * Handlers are called in the order they were added, and a handler stays here until it reports
     * isFinished after some event.
     */
    private static List<StepHandler> eventListeners = new ArrayList<>();

    public static void addEventListener(StepHandler item) {
        eventListeners.add(item);
    }


    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && event != null) {
            // Events without a source node reach no handler, so handlers can rely on getSource()
            // being non-null.
            if (event.getSource() == null) {
                return;
            }

            String packageName = event.getPackageName().toString();
            final String className = event.getClassName().toString();
            if (packageName.equals(this.getPackageName())) {
                SettingsManager.getInstance().getPreferences().putBoolean("prefs_key_float_guide_open_directly", false);
            }

            // Every handler gets the event before any pruning, so a handler that finishes on this
            // event still sees it.
            for (final StepHandler item : eventListeners) {
                item.handleEvent(event, this);
            }

            // drop handlers that have completed their steps
            Iterator<StepHandler> it = eventListeners.iterator();
            while (it.hasNext()) {
                if (it.next().isFinished()) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void onInterrupt() {

    }
}
