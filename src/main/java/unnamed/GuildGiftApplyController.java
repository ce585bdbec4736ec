/*
 * Connects the "guild_apply_gift" message to the "guild_gift_apply_gift_success" notification. The
 * message opens the apply input dialog over the current activity and stores where the result
 * should go. The later notification hands its bundle to that stored listener, so the message must
 * come first.
 */
package unnamed;

import android.os.Bundle;
import android.os.ResultReceiver;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.gift.GuildGiftApplyInputDialogFragment;

@RegisterMessages("guild_apply_gift")
@RegisterNotifications("guild_gift_apply_gift_success")
public class GuildGiftApplyController extends BaseController {

    private IResultListener resultListener;

    @Override
    public void handleMessage(String mId, Bundle data, IResultListener resultListener) {
        if ("guild_apply_gift".equals(mId)) {
            // Only the latest caller is kept; a new message replaces any earlier one still
            // waiting.
            // sendMessage gives no listener: the page's answer channel comes in the bundle ("callback").
            final ResultReceiver callback = data.getParcelable("callback");
            // Uses the given listener when there is one. If there is none but the bundle has a
            // receiver, it wraps the receiver so results go out with code 0. With neither, the
            // field becomes null.
            this.resultListener = resultListener != null || callback == null ? resultListener : new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    callback.send(0, bundle);
                }
            };
            // The dialog gets the whole message bundle as its arguments, receiver included.
            BaseDialogFragment dialogFragment = GuildGiftApplyInputDialogFragment.newInstance(data);
            dialogFragment.setEnvironment(getEnvironment());
            dialogFragment.show(getEnvironment().getCurrentActivity());
        }
    }

    @Override
    public void onNotify(Notification notification) {
        if ("guild_gift_apply_gift_success".equals(notification.mId)) {
            Bundle mBundleData = notification.mBundleData;
            resultListener.onResult(mBundleData);
        }
    }
}
