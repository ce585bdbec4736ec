package unnamed;

/**
 * A restart of the downloads under way (NetInitState.restartDownloadTask hands its params to
 * FloatWindowStarter.start): the params name the client's version and whether the user is told of
 * the restart ("base_biz_anti_hijack_restart_downloadtask", which NetInitState shows as a toast).
 */
public final class RestartRequest {
    public Params params;

    public final class Params {
        public String version;
        public boolean needNotify = true;

        public void init(String version) {
            this.version = version;
        }
    }
}
