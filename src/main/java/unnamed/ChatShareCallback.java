package unnamed;

import android.net.Uri;

import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.share.core.ShareParameter;

/**
 * The web page's header action "share to chat": hands the page's address and title to the IM share
 * channel ("internal_im"), once IM is ready (ChatController runs it).
 */
public final class ChatShareCallback implements Runnable {
    final ForumWebPageFragment page;
    final Uri uri;

    public ChatShareCallback(ForumWebPageFragment page, Uri uri) {
        this.page = page;
        this.uri = uri;
    }

    @Override
    public void run() {
        ShareParameter parameter = new ShareParameter();
        parameter.put("shareUrl", uri.toString());
        if (page.webView != null) {
            parameter.put("title", page.webView.getTitle());
        }
        ShareChannelFactory.create(page.getActivity(), parameter, "internal_im", 0).share(null);
    }
}
