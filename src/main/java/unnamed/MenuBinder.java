package unnamed;

/** A handler slot of a MenuConfig (MenuConfig.binder); the menu's handlers implement it. */
public interface MenuBinder {
}
