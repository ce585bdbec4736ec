package unnamed;

public class StateRetryListener2 {
}
