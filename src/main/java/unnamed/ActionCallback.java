/*
 * Handles the answer to a request for the positions a guild member can be given. On success, and
 * only while the fragment is still attached, it opens the position dialog with the member's ucid,
 * the guild id and the returned list. On error it shows the resolved message as a toast. Both
 * paths hide the loading indicator.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

/**
 * The positions a member can be given: they open in the position dialog for that member, whose
 * choice is saved from there.
 */
public final class ActionCallback implements RequestManager.RequestListener {
    final MemberManagementFragment fragment;
    final GuildMemberInfo member;

    public ActionCallback(MemberManagementFragment fragment, GuildMemberInfo member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The indicator is hidden before the attachment check, so it is cleared even when no
        // dialog follows.
        fragment.hideLoading();
        // A detached fragment has no activity to show the dialog in, so the result is dropped.
        if (!fragment.isAdded()) {
            return;
        }
        // The bundle needs this class loader to unparcel the PositionInfo entries.
        resultData.setClassLoader(PositionInfo.class.getClassLoader());
        ArrayList<PositionInfo> positions = resultData.getParcelableArrayList("key_bundle_result");
        Bundle args = new Bundle();
        args.putLong("ucid", member.ucId);
        args.putLong("guildId", MemberManagementFragment.getGuildId(fragment));
        args.putParcelableArrayList("list", positions);
        PositionDialogFragment dialog = PositionDialogFragment.newInstance(args);
        dialog.setEnvironment(fragment.getEnvironment());
        dialog.show(fragment.getActivity());
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        fragment.hideLoading();
        // A toast appears only when the resolver gives non-empty text.
        String text = ErrorMessageResolver.resolve(errorCode, message);
        if (!TextUtils.isEmpty(text)) {
            ToastUtil3.showToast(text);
        }
    }
}
