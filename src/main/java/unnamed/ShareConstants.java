/*
 * Repeats ShareChannel's two channel modes under this class's name, so either class gives callers
 * the same values.
 */
package unnamed;

/** Share constants; the channel modes are ShareChannel's. */
public final class ShareConstants {
    private ShareConstants() {
    }

    public static final class ChannelMode {
        public static final int MODE_DEFAULT = ShareChannel.ChannelMode.MODE_DEFAULT;
        public static final int MODE_ALTERNATE = ShareChannel.ChannelMode.MODE_ALTERNATE;

        private ChannelMode() {
        }
    }
}
