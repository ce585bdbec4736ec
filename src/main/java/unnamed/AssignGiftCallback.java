/*
 * Handles the reply to the assign request that GuildGiftAdapter.applyGift starts for one row. On
 * success it puts the gift from the reply bundle into that row and redraws the list. Failures are
 * ignored.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.gift.model.parcel.AssignGiftInfo;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;

final class AssignGiftCallback implements LoadCallback {

    final GuildGiftAdapter adapter;
    final int position;

    AssignGiftCallback(GuildGiftAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCompleted(Object obj) {
        GuildGiftInfo giftInfo = null;
        AssignGiftInfo info = null;
        Bundle bundle = (Bundle) obj;
        if (bundle != null) {
            // The reply keeps an AssignGiftInfo under "failureList"; a null bundle or a missing
            // entry leaves the row as it was.
            info = bundle.getParcelable("failureList");
        }

        if (info != null) {
            giftInfo = info.guildGiftInfos;
            this.adapter.gifts.set(this.position, giftInfo);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onFailed(int code, String msg) {

    }
}
