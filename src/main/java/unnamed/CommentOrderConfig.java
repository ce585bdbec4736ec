package unnamed;

public class CommentOrderConfig {
}
