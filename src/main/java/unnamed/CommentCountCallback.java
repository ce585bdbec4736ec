package unnamed;

public class CommentCountCallback {
}
