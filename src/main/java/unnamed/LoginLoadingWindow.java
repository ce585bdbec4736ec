package unnamed;

/**
 * The "logging in…" window of the floating login: a MessageWindow showing the bundle's "msg"
 * while the login request runs.
 */
public class LoginLoadingWindow extends MessageWindow {

    public LoginLoadingWindow(WindowContext windowContext, Integer windowId) {
        super(windowContext, windowId);
    }
}
