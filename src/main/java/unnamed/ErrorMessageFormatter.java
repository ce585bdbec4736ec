package unnamed;

public class ErrorMessageFormatter {
}
