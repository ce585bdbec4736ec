package unnamed;

public class StateRetryListener3 {
}
