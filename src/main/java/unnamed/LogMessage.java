package unnamed;

/** One log line to dispatch: its android.util.Log priority, the message and its format arguments. */
public final class LogMessage {
    public final int mode;
    public final String message;
    public final Object[] args;

    public LogMessage(int mode, String message, Object[] args) {
        this.mode = mode;
        this.message = message;
        this.args = args;
    }

    /** The message with its arguments filled in. */
    public String text() {
        return Logger.format(message, args);
    }
}
