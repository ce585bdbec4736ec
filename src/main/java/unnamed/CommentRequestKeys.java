package unnamed;

/**
 * The parameters of a game comment or reply, and the members of its answer: the result code
 * (SUCCESS_CODE when it was kept) and message.
 */
public final class CommentRequestKeys {
    public static final String GAME_ID = "gameId";
    public static final String ROOT_ID = "rootId";
    public static final String CONTENT = "content";
    public static final String USER_NAME = "userName";
    public static final String SCORE = "score";
    public static final String GAME_VERSION = "gameVersion";
    public static final String TYPE = "type";
    public static final String CODE = "resultCode";
    public static final String MESSAGE = "resultMsg";
    public static final int SUCCESS_CODE = 2000000;

    private CommentRequestKeys() {
    }
}
