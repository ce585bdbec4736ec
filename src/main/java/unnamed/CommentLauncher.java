/*
 * Opens the comment dialog for a web page and routes its answer back into that page. launch packs
 * the CommentParameter under "parameter" and starts CommentDialogPage for a result. When the
 * returned bundle names an event type, that event and its parameter string are dispatched to the
 * same WebView.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.gamedetail.comment.CommentDialogPage;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentParameter;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;

import com.uc.webview.export.WebView;

/**
 * A web page asks for the comment dialog (CommentDialogPage, "parameter"); what the dialog hands
 * back ("callback_event_type" with its "callbackParam") reaches the page as that event.
 */
public final class CommentLauncher {
    private CommentLauncher() {
    }

    public static void launch(final WebView webView, CommentParameter parameter) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parameter", parameter);
        FrameworkFacade.getInstance().getEnvironment().startFragmentForResult(CommentDialogPage.class.getName(), bundle,
                new IResultListener() {
                    @Override
                    public void onResult(Bundle result) {
                        // A null result, or one without an event type, sends nothing to the page;
                        // callbackParam may itself be null.
                        if (result != null && result.getString("callback_event_type") != null) {
                            JsBridge.dispatchEvent(webView, result.getString("callback_event_type"),
                                    result.getString("callbackParam"));
                        }
                    }
                });
    }
}
