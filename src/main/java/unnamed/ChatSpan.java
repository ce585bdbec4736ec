package unnamed;

public class ChatSpan {
}
