/*
 * Runnable that calls the static NetInitState.restartDownloadTask each time it runs.
 */
package unnamed;

final class NetStateTask implements Runnable {
    final NetInitState component;

    NetStateTask(NetInitState netInitState) {
        this.component = netInitState;
    }

    @Override
    public final void run() {
        NetInitState.restartDownloadTask();
    }
}
