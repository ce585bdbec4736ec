package unnamed;

/** Id of the logged-in user (0 when nobody is). */
public final class CurrentUser {
    public static long getId() {
        return AccountUtil.getUcid();
    }
}
