package unnamed;

/**
 * The helper that BaseFragmentWrapper makes anew each time a state view is set. The wrapper keeps it
 * and calls nothing on it; the state view itself holds the state.
 */
public class StateHelper {
}
