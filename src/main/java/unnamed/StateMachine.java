package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A machine of states that takes messages on a looper: each message goes to the current state,
 * which may move the machine to another state (the old one is left, the new one entered).
 */
public class StateMachine {

    private final String name;
    private final Handler handler;
    private final List<LoadState> states = new ArrayList<LoadState>();
    private LoadState initialState;
    private LoadState currentState;
    private Object session;

    protected StateMachine(String name, Looper looper) {
        this.name = name;
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                if (currentState != null) {
                    currentState.processMessage(msg);
                }
            }
        };
    }

    public final String getName() {
        return name;
    }

    protected final void addState(LoadState state) {
        states.add(state);
    }

    protected final void setInitialState(LoadState state) {
        this.initialState = state;
    }

    /** Enters the initial state. */
    public void start() {
        currentState = initialState;
        if (currentState != null) {
            currentState.enter();
        }
    }

    public final LoadState getCurrentState() {
        return currentState;
    }

    /** Leaves the current state and enters the given one. */
    public final void transitionTo(LoadState state) {
        if (state == null || state == currentState) {
            return;
        }
        if (currentState != null) {
            currentState.exit();
        }
        currentState = state;
        state.enter();
    }

    public final void sendMessage(int what) {
        handler.sendMessage(handler.obtainMessage(what));
    }

    public final void sendMessage(int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /** The user session the machine's loads belong to. */
    public final void setSession(Object session) {
        this.session = session;
    }

    public final Object getSession() {
        return session;
    }
}
