package unnamed;

/** A handler slot of a MenuConfig (MenuConfig.actionHandler); the menu's handlers implement it. */
public interface MenuActionHandler {
}
