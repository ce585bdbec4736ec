/*
 * Stand-in for the StandOut floating-window library (standout.*), which no registry serves: what
 * shows, hides and closes the windows of a StandOutWindowService (the app's window manager
 * registers itself with StandOutWindowService.setWindowHost).
 */
package standout;

import android.os.Bundle;

public interface WindowHost {
    void show(Class<?> window, Bundle data);

    void hide(Class<?> window);

    void close(Class<?> window);

    void closeAll();

    /** Passes a command with its data to the window of the class. */
    void command(Class<?> window, int command, Bundle data);
}
