package unnamed;

public class CommentController {
}
