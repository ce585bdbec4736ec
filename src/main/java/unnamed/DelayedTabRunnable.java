package unnamed;

public class DelayedTabRunnable {
}
