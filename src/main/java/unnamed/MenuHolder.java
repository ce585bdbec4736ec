package unnamed;

/** A handler slot of a MenuConfig (MenuConfig.holder); the menu's handlers implement it. */
public interface MenuHolder {
}
