package unnamed;

public class CommentSendCallback {
}
