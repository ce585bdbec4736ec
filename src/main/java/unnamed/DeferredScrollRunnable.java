package unnamed;

public class DeferredScrollRunnable {
}
