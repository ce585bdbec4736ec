/*
 * Describes one entry of the share grid: its label, its icon resource, the key that
 * ShareChannelFactory dispatches on, and a mode.
 */
package unnamed;

public final class ShareChannel {
    public int channelMode = ShareChannel.ChannelMode.MODE_ALTERNATE;
    public String channelKey;
    public int iconRes;
    public String title;

    public ShareChannel(String str, int i, String str2, int i2) {
        title = str;
        iconRes = i;
        channelKey = str2;
        channelMode = i2;
    }

    /**
     * ShareChannelFactory passes only whether a mode equals MODE_ALTERNATE, and only to the WeChat
     * and QQ handlers.
     */
    public static final class ChannelMode {
        public static final int MODE_ALTERNATE = 2;
        public static final int MODE_DEFAULT = 1;
        private static final int[] KIND_VALUES = {MODE_DEFAULT, MODE_ALTERNATE};

        protected ChannelMode() {
        }
    }
}
