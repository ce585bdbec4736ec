package unnamed;

final class NetStateTask implements Runnable {
    final NetInitState component;

    NetStateTask(NetInitState netState) {
        this.component = netState;
    }

    @Override
    public final void run() {
        NetInitState.restartDownloadTask();
    }
}
