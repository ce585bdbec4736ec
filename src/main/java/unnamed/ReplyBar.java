package unnamed;

public class ReplyBar {
}
