package unnamed;

/**
 * Input of a text whose value is checked while it is typed.
 */
public interface TextInputDialog {

    interface TextInputListener {
        /** The text typed does not pass the check. */
        void onInputChanged(CharSequence input);

        /** The text passes the check (again). */
        void onInputCleared();
    }
}
