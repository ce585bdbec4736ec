package unnamed;

/**
 * Held in MenuConfig.typeProvider; it supplies the types and receives the selection.
 */
public interface MenuTypeProvider {
    MenuType[] getMenuItems();

    void onMenuItemSelected(MenuType menuItemType);
}
