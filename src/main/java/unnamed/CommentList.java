package unnamed;

public class CommentList {
}
