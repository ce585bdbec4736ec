package unnamed;

/** No network: the login request's listener gets code -3 at once. */
public final class NoNetworkTask implements Runnable {
    private final LoginGuideTask task;

    public NoNetworkTask(LoginGuideTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.requestCtrl.willCallback();
        task.requestCtrl.callback(AccountApiResponse.create(-3, "没有网络！"), task.loginData);
    }
}
