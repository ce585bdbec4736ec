package unnamed;

/**
 * The states of the video player, and what the player shows while it buffers.
 */
public final class PlayStatus {
    public State state = State.IDLE;
    /** How much is buffered ("45%"). */
    public String bufferText;
    /** How fast it loads ("120K/s"). */
    public String speedText;

    public PlayStatus() {
    }

    public enum State {
        IDLE, BUFFERING, PLAYING, PAUSED, COMPLETED, ERROR
    }
}
