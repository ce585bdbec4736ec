/*
 * Handles the reply from the condition dialog that GuildGiftAdapter.setApplyCondition opens. A
 * returned gift replaces its row. A missing gift changes nothing. Failures use the same toast
 * fallbacks as PutAwayCallback.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;

final class SetConditionCallback implements LoadCallback {

    final GuildGiftAdapter adapter;
    final int position;

    SetConditionCallback(GuildGiftAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCompleted(Object obj) {
        Bundle bundle = (Bundle) obj;
        // The class loader must be set before getParcelable can rebuild the GuildGiftInfo.
        bundle.setClassLoader(GuildGiftInfo.class.getClassLoader());
        GuildGiftInfo gift = bundle.getParcelable("data");
        if (gift != null) {
            this.adapter.gifts.set(this.position, gift);
            this.adapter.notifyDataSetChanged();
            // Assign type 2 starts applyGift for the same row at once; its AssignGiftCallback
            // later overwrites this position again.
            if (gift.assignType == 2) {
                adapter.applyGift(position);
            }
        }
    }

    @Override
    public final void onFailed(int code, String msg) {
        String whenFailed = adapter.context.getString(R.string.when_failed);
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ForumToastUtils.showToast(R.string.biz_gift_none_network_error);
        }
        else {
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
