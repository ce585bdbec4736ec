package unnamed;

import com.uc.webview.export.WebViewClient;

/**
 * The client the app's web pages give their WebViewEx: the web view's own client (WebViewEx) does
 * the page states, errors and url routing, and hands each event on to this one, whose subclasses
 * (RemotePage's, the search page's) add their own handling; links load in the same view.
 */
public class BaseWebViewClient extends WebViewClient {
}
