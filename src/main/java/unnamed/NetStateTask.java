package unnamed;

final class NetStateTask implements Runnable {
    final NetState2 component;

    NetStateTask(NetState2 netState) {
        this.component = netState;
    }

    @Override
    public final void run() {
        NetState2.restartDownloadTask();
    }
}
