package unnamed;

/**
 * The state a web page reports of itself through the JS bridge ("loading", "loaded", "error"), with
 * the error's type and message for "error".
 */
public class WebViewStateInfo {
    public String state;
    public String errorType;
    public String errorMsg;
}
