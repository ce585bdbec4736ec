package unnamed;

/** The listeners that the account pages give to their views. */
public final class AccountPageListenerHost {

    /**
     * The page that holds a OneKeyLoginView. A page overrides one name of each pair: isPersistent
     * or consumeBack, closeAccountPage or onClose.
     */
    public interface OneKeyLoginListener {
        /**
         * The account pages show as dialogs (quick sign-up) rather than as full pages: the same
         * method as isPersistent/consumeBack (the full page answers false, the dialog page true).
         */
        default boolean isQuickSignup() {
            return isPersistent();
        }

        default boolean isPersistent() {
            return consumeBack();
        }

        default boolean consumeBack() {
            return false;
        }

        /** The login ended: the account page closes. */
        default void closeAccountPage() {
            onClose();
        }

        default void onClose() {
        }
    }
}
