package standout;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class StandOutWindowService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
