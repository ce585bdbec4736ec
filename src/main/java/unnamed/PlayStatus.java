package unnamed;

/**
 * The states of the video player.
 */
public final class PlayStatus {
    private PlayStatus() {
    }

    public enum State {
        IDLE, BUFFERING, PLAYING, PAUSED, COMPLETED, ERROR
    }
}
