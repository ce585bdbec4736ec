/*
 * Handles the list of positions fetched for a member. It hides the owner fragment's loading
 * indicator, then, if that fragment is still attached, opens a position dialog with the member's
 * ucid, the guild id and the list. On error it hides the indicator and toasts the server message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.guild.biz.management.member.PositionPickTarget;

import java.util.ArrayList;

public final class PositionSelectCallback implements BaseRequest.GroupDataListCallback<PositionInfo> {
    final PositionPickTarget owner;
    final Long guildId;

    public PositionSelectCallback(PositionPickTarget listener, Long l) {
        owner = listener;
        guildId = l;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> arrayList) {
        owner.fragment.hideLoading();
        // Skips the dialog if the fragment was detached while the request was running.
        if (owner.fragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", owner.memInfo.ucId);
            // The guildId field must be non-null, since putLong unboxes it.
            bundle.putLong("guildId", guildId);
            bundle.putParcelableArrayList("list", arrayList);
            PositionDialogFragment fragment = PositionDialogFragment.newInstance(bundle);
            fragment.setEnvironment(owner.fragment.getEnvironment());
            fragment.show(owner.fragment.getActivity());
        }
    }

    @Override
    public final void onError(long j, int i, String str) {
        owner.fragment.hideLoading();
        ToastUtil3.showToastText(str);
    }
}
