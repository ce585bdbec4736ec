package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;

/**
 * Receives FollowManager's unfollow outcome and reports it to the page through notifyFollowResult
 * with the statInfo, game and callbackId saved by UnfollowAppTask.
 */
final class UnfollowAppCallback implements PageChangeListener {
    final UnfollowAppTask owner;
    final Object statInfo;
    final int gameId;
    final String packageName;
    final String callbackId;

    UnfollowAppCallback(final UnfollowAppTask owner, final Object statInfo, final int gameId, String packageName, final String callbackId) {
        this.owner = owner;
        this.statInfo = statInfo;
        this.gameId = gameId;
        this.packageName = packageName;
        this.callbackId = callbackId;
    }

    @Override
    public final void onPageSelected(final int n) {
        // Like FollowAppCallback, but the fifth flag is inverted: false when the unfollow is
        // selected, true when dismissed. The event's int is passed through.
        BrivoViaClientJSBridge.notifyFollowResult(true, this.statInfo, this.gameId, this.packageName, false, this.owner.webView, this.callbackId, n);
    }

    @Override
    public final void onPageDismissed(final int n) {
        BrivoViaClientJSBridge.notifyFollowResult(false, this.statInfo, this.gameId, this.packageName, true, this.owner.webView, this.callbackId, n);
    }
}
