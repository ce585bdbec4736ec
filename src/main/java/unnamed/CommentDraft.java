package unnamed;

/**
 * A game comment not yet sent: the game, the text, the stars and when it was kept.
 */
public class CommentDraft {
    public int gameId;
    public String content;
    public int rating;
    public long time;

    public CommentDraft() {
    }
}
