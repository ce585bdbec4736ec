/*
 * Receives the position list requested for one member found in a member search. Either outcome
 * first hides the fragment's loading state. Success opens a position dialog with the member's
 * ucid, the guild id and the positions, and an error shows a toast with the resolved message.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.guild.biz.management.member.MemberSearchFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import java.util.ArrayList;

/** The positions a found member can be given: they open in the position dialog for that member. */
public final class GrantCallback implements BaseRequest.GroupDataListCallback<PositionInfo> {
    final MemberSearchFragment fragment;
    final GuildMemberInfo member;
    final long guildId;

    public GrantCallback(MemberSearchFragment fragment, GuildMemberInfo member, long guildId) {
        this.fragment = fragment;
        this.member = member;
        this.guildId = guildId;
    }

    @Override
    public void onSuccess(ArrayList<PositionInfo> positions) {
        fragment.hideLoading();
        // The dialog is skipped once the fragment is no longer added, because it needs the
        // fragment's activity and environment.
        if (!fragment.isAdded()) {
            return;
        }
        Bundle args = new Bundle();
        args.putLong("ucid", member.ucId);
        args.putLong("guildId", guildId);
        args.putParcelableArrayList("list", positions);
        PositionDialogFragment dialog = PositionDialogFragment.newInstance(args);
        dialog.setEnvironment(fragment.getEnvironment());
        dialog.show(fragment.getActivity());
    }

    @Override
    public void onError(long code, int errorType, String message) {
        fragment.hideLoading();
        // The long code is narrowed to int for the resolver, and no toast appears when the
        // resolved text is empty.
        String text = ErrorMessageResolver.resolve((int) code, message);
        if (!TextUtils.isEmpty(text)) {
            ToastUtil3.showToast(text);
        }
    }
}
