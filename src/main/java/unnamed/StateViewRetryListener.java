package unnamed;

public class StateViewRetryListener {
}
