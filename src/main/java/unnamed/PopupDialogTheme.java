package unnamed;

/**
 * Marks a {@link DialogFactory} dialog built by the popup menus; it carries no settings of its own.
 */
public final class PopupDialogTheme {
}
