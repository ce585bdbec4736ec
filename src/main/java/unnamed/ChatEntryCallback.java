/*
 * Decides where to go once the can-chat check returns. True opens a single chat with the target
 * through a synchronous framework message; false or a failure opens the target's home page. On
 * completion it also records a tracking event, flagged "Y" for chat or "F" for home page, when a
 * refer source is set and the user's ucid is nonzero.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

final class ChatEntryCallback implements LoadCallback {

    final int type;
    final long ucid;
    final long gameId;
    /**
     * Taken from the message's "state" value; when null, no tracking event is sent.
     */
    final String referFrom;
    final FriendController controller;

    ChatEntryCallback(FriendController controller, long ucid, int type, String referFrom, long gameId) {
        this.controller = controller;
        this.ucid = ucid;
        this.type = type;
        this.referFrom = referFrom;
        this.gameId = gameId;
    }

    @Override
    public final void onCompleted(Object data) {
        // The data must be a Boolean; BooleanRequestCallback supplies it from the reply's "result"
        // key.
        boolean result = (boolean) data;
        String flag = "Y";
        if (result) {
            Bundle bundle = new Bundle();
            bundle.putInt("biz_type", ChatConstants.ChatType.SingleChat.value);
            bundle.putLong("target_id", this.ucid);
            bundle.putBoolean("back_to_home", false);
            bundle.putString("refer", "grzy_all");

            FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", bundle);
        } else {
            flag = "F";
            Bundle bundle = new Bundle();
            bundle.putLong("other_ucid", this.ucid);
            bundle.putInt("type", this.type);
            this.controller.startFragment(OtherHomePageFragment.class, bundle);
        }
        if (referFrom != null) {
            AccountManager.getInstance().getCurrentAccount();
            // A ucid of 0 skips tracking; the account returned by the line above is discarded.
            if (AccountUtil.getUcid() != 0) {
                StatisticsTracker.getInstance().trackEvent("btn_viewzone", this.referFrom, this.gameId + "", flag);
            }
        }
    }

    @Override
    public final void onFailed(int code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putLong("other_ucid", this.ucid);
        bundle.putInt("type", this.type);
        this.controller.startFragment(OtherHomePageFragment.class, bundle);
    }
}
