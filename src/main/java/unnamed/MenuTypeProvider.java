package unnamed;

/**
 * Held in MenuConfig.typeProvider; it supplies the types and receives the selection.
 */
public interface MenuTypeProvider {
    default MenuType[] getMenuItems() {
        return getActions();
    }

    default void onMenuItemSelected(MenuType menuItemType) {
        onAction(menuItemType);
    }

    /** The same, under the names some menus use. */
    default MenuType[] getActions() {
        return null;
    }

    default void onAction(MenuType menuItemType) {
    }
}
