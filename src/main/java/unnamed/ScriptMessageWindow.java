package unnamed;

/**
 * The message window of the script part in the content window stack: NavigateWindow brings it
 * back (command 7) when the icon is shown again; it shows the bundle's "msg" like MessageWindow.
 */
public class ScriptMessageWindow extends MessageWindow {

    public ScriptMessageWindow(WindowContext windowContext, Integer windowId) {
        super(windowContext, windowId);
    }
}
