package unnamed;

public class SpanParser {
}
