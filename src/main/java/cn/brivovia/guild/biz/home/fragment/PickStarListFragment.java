/*
 * Lets the user pick a guild member as a star for one page module, as a single-select variant of
 * MemberListBaseFragment. The "moduleId", "guildId" and "STAR_ADDED_UCID" arguments feed the
 * request, the success event and the adapter. submitMembers sends one add-star request. The
 * response then shows a success dialog or a toast with the server message.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.management.member.pick.MemberListBaseFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ConfirmDialog;
import unnamed.GuildMemberListAdapter;
import unnamed.PickStarDialogListener;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.StarPickAdapter;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

public class PickStarListFragment extends MemberListBaseFragment implements RequestManager.RequestListener {
    /**
     * Number of members in the last non-empty submit, logged with the success event.
     */
    private int selectedCount;

    @Override
    protected final BaseListAdapter createAdapter(Context context) {
        return createPresenter(context);
    }

    /**
     * The StarPickAdapter is built once, stored in the inherited presenter field, and given the
     * "STAR_ADDED_UCID" argument as addedUcid; later calls return the same adapter.
     */
    @Override
    protected final GuildMemberListAdapter createPresenter(Context context) {
        if (presenter == null) {
            presenter = new StarPickAdapter(context);
            Bundle arguments = getBundleArguments();
            (((StarPickAdapter) presenter)).addedUcid = arguments.getString("STAR_ADDED_UCID");
        }
        return (StarPickAdapter) presenter;
    }

    @Override
    protected final String getEmptyHint() {
        return application.getString(R.string.guild_member_common_draft_empty);
    }

    @Override
    protected final String buildConfirmText(int count, int maxCount) {
        return application.getString(R.string.blackboard_post_confirm) + "(" + count + "/" + maxCount + ")";
    }

    @Override
    protected final boolean isMultiSelect() {
        return false;
    }

    /**
     * An empty selection sends nothing and leaves selectedCount as it was. Otherwise each ucId is
     * narrowed to int in list order and sent with the "moduleId" argument.
     */
    @Override
    protected final void submitMembers(final List members) {
        if (members.size() > 0) {
            int[] ids = new int[members.size()];
            for (int i = 0; i < members.size(); i++) {
                GuildMemberInfo memberInfo = (GuildMemberInfo) members.get(i);
                ids[i] = (int) memberInfo.ucId;
            }

            selectedCount = members.size();

            Request request = RequestFactory.createAddStarRequest(
                    getBundleArguments().getLong("moduleId"),
                    ids,
                    1
            );
            RequestSender sender = RequestSender.getInstance();
            sender.sendRequest(request, PickStarListFragment.this);
        }
    }

    /**
     * The button count is capped at maxCount. For count 4 with maxCount 1 it shows 1 against 1,
     * toasts the star limit and returns false.
     */
    @Override
    protected final boolean validateSelection(int count, int maxCount, Button confirmBtn) {
        confirmBtn.setText(String.format(application
                        .getString(R.string.blackboard_post_confirm_new),
                count > maxCount ? maxCount : count,
                maxCount));

        if (count > maxCount) {
            ToastUtil3.showToast(R.string.guild_star_error_max_speaker);
        }

        return count <= maxCount;
    }

    /**
     * Refreshes the button text with the same capping, without a toast or a result.
     */
    @Override
    protected final void applyButtonState(int count, int maxCount, Button confirmBtn) {
        confirmBtn.setText(String.format(application.getString(R.string.blackboard_post_confirm_new), count > maxCount ? maxCount : count, maxCount));
    }

    /**
     * Both the event and the dialog need the fragment to be added, so a late response only hides
     * the loading state.
     */
    @Override
    public void onRequestFinished(Request pRequest, Bundle pBundle) {
        hideLoading();

        if (isAdded()) {
            Bundle arguments = getBundleArguments();
            long guildId = arguments.getLong("guildId");
            StatisticsTracker.getInstance().trackEvent("addidolsuccess", "ghdyr_all", String.valueOf(guildId), String.valueOf(selectedCount));

            ConfirmDialog mConfirmDialog = new ConfirmDialog(getActivity());
            mConfirmDialog.setTitle(application.getString(R.string.blackboard_post_pick_success_title));
            mConfirmDialog.setConfirmText(application.getString(R.string.blackboard_post_pick_success_btn));
            mConfirmDialog.setMessageHtml(application.getString(R.string.blackboard_post_pick_success_star_msg));
            mConfirmDialog.listener = new PickStarDialogListener(this);
            mConfirmDialog.showConfirmOnly();
        }
    }

    /**
     * Shows the server message as a toast and does nothing else.
     */
    @Override
    public void onRequestError(Request pRequest, Bundle pBundle, int pErrorCode, int pState, String pMsg) {
        ToastUtil3.showToastText(pMsg);
    }
}
