package unnamed;

public interface InputValidator {
}
