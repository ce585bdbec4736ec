package unnamed;

/**
 * Input that can report whether it is valid and be reset.
 */
public interface InputCheckable {
    boolean isValid();
    void reset();
}
