package unnamed;

public class SpanTextFormatter {
}
