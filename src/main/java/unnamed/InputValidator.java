package unnamed;

/**
 * A check of a field's text; the listener hears when the text turns invalid and valid again.
 */
public interface InputValidator {

    interface TextInputListener {
        void onError(CharSequence input);

        void onErrorCleared();
    }

    boolean validate(CharSequence text);

    /** Runs the check on the text and tells the listener the outcome. */
    boolean check(CharSequence text);
}
