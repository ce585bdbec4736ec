package unnamed;

import android.content.Context;

/**
 * Watches which app is in front. FloatWindowStarter.startMonitor polls it until stopped; each poll
 * reports the package in front, the one in front at the poll before, and the activity class.
 */
public abstract class MonitorBase {

    public volatile boolean stopped = true;
    /** Being polled by FloatWindowStarter. */
    boolean polling;
    private String lastTop;

    public abstract void onAppChanged(String topActivityName, String topActivityClassName, String topActivityPackage);

    /** One poll: reads the app in front and reports it with the previous one. */
    void check(Context context) {
        String[] top = TopActivityUtil.getCurrentTopActivity(context);
        if (top == null || top.length == 0) {
            return;
        }
        String current = top[0];
        String previous = lastTop;
        lastTop = current;
        onAppChanged(current, previous, top.length > 1 ? top[1] : null);
    }
}
