/*
 * Handles the reply to GuildGiftAdapter.putAway for one row. On success it broadcasts
 * "guild_gift_manage_event", shows a toast, and replaces the gift at the saved position with the
 * one under "data". On failure it shows a no-network notice, else the resolved server message,
 * else a generic failure text.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;

final class PutAwayCallback implements LoadCallback {

    final GuildGiftAdapter adapter;
    final int position;

    PutAwayCallback(GuildGiftAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCompleted(Object obj) {
        Bundle bundle = (Bundle) obj;

        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_gift_manage_event"));

        ForumToastUtils.showToast(R.string.biz_gift_modify_success);
        // The class loader must be set before getParcelable so the bundle can rebuild the
        // GuildGiftInfo.
        bundle.setClassLoader(GuildGiftInfo.class.getClassLoader());
        GuildGiftInfo gift = bundle.getParcelable("data");
        this.adapter.gifts.set(this.position, gift);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailed(int code, String msg) {
        String whenFailed = adapter.context.getString(R.string.when_failed);
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ForumToastUtils.showToast(R.string.biz_gift_none_network_error);
        }
        else {
            // An empty resolved message falls back to the generic when_failed text.
            msg = ErrorMessageResolver.getErrorMessage(code, msg);
            if (!TextUtils.isEmpty(msg)) {
                ForumToastUtils.showTextToast(msg);
            }
            else {
                ForumToastUtils.showTextToast(whenFailed);
            }
        }
    }
}
