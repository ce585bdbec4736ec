package unnamed;

import android.content.Context;

import cn.brivovia.library.component.browser.WebViewEx;

/**
 * The web view of a web dialog (WebDialogPage): its background colour reaches the page's own view,
 * so a transparent dialog shows what is under it around the page's content.
 */
public class WebDialogView extends WebViewEx {
    public WebDialogView(Context context) {
        super(context);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        getCoreView().setBackgroundColor(color);
    }
}
