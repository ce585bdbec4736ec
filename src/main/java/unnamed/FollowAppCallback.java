package unnamed;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;

/**
 * Receives the outcome of a follow request from FollowManager and reports it to the page through
 * notifyFollowResult, using the statInfo, game and callbackId captured by FollowAppTask.
 */
final class FollowAppCallback implements PageChangeListener {
    final FollowAppTask owner;
    final Object statInfo;
    final InterestedGame game;
    final String callbackId;

    FollowAppCallback(final FollowAppTask followAppTask, final Object obj, final InterestedGame interestedGame, final String str) {
        this.owner = followAppTask;
        this.statInfo = obj;
        this.game = interestedGame;
        this.callbackId = str;
    }

    @Override
    public final void onPageSelected(int i) {
        // Selected reports success with the follow flag true; dismissed reports failure with it
        // false. The int from the event is passed through unchanged.
        BrivoViaClientJSBridge.notifyFollowResult(true, this.statInfo, this.game.gameId, this.game.packageName, true, this.owner.webView, this.callbackId, i);
    }

    @Override
    public final void onPageDismissed(int i) {
        BrivoViaClientJSBridge.notifyFollowResult(false, this.statInfo, this.game.gameId, this.game.packageName, false, this.owner.webView, this.callbackId, i);
    }
}
