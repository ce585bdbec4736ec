package unnamed;

import android.os.Message;

/**
 * A state of a {@link StateMachine}: told when it is entered and left, and given the machine's
 * messages while it is the current state.
 */
public abstract class LoadState {

    public void enter() {
    }

    public void exit() {
    }

    /** Whether the message was handled. */
    public boolean processMessage(Message msg) {
        return false;
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
