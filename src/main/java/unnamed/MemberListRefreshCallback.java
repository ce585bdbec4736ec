/*
 * Reacts to the outcome of a member action for the not-activated member fragment. On success it
 * restores the content state, shows a toast, reloads the list, sends a refresh-member-list
 * notification and records a management event. On failure it restores the content state and shows
 * the resolved error text, or a fixed message when that text is empty.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.guild.biz.management.member.MemberUnActivateFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class MemberListRefreshCallback implements MemberActionHandler.MemberActionCallback {
    final MemberUnActivateFragment fragment;

    public MemberListRefreshCallback(MemberUnActivateFragment memberUnActivateFragment) {
        fragment = memberUnActivateFragment;
    }

    @Override
    public final void onSuccess() {
        fragment.showState(NGStateView.State.CONTENT, null, 0);
        ToastUtil3.showToastRes(R.string.guild_member_list_refresh_toast);
        MemberUnActivateFragment.reload(fragment);
        fragment.sendNotification("guild_member_refresh_member_list", null);
        MemberUnActivateFragment.sendMemberManageEvent();
    }

    @Override
    public final void onFailure(int i, String str) {
        fragment.showState(NGStateView.State.CONTENT, null, 0);
        String message = ErrorMessageResolver.getMessage(i, str);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil3.showToastText(message);
        } else {
            ToastUtil3.showToastRes(R.string.guild_assign_guild_gift_toast_2);
        }
    }
}
