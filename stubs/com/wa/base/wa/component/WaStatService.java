/*
 * Stand-in for the WA statistics SDK's upload service (com.wa.base.wa), which no registry serves:
 * a service that uploads nothing.
 */
package com.wa.base.wa.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WaStatService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
