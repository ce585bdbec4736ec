package unnamed;

/** The login request goes out: its listener shows that it waits. */
public final class NetworkAvailableTask implements Runnable {
    private final LoginGuideTask task;

    public NetworkAvailableTask(LoginGuideTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.requestCtrl.willRequest();
    }
}
