/*
 * Lets the user pick a guild member as spokesman and sends the choice to the server, as a
 * single-select variant of MemberListBaseFragment. The base class drives the list through these
 * hooks. submitMembers turns the picked members into int ids and sends one request. The response
 * either shows a success dialog or a toast with the server message.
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
import unnamed.MemberPickAdapter;
import unnamed.PickSpokeManDialogListener;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

public class PickSpokeManListFragment extends MemberListBaseFragment implements RequestManager.RequestListener {

    /**
     * Number of members in the last submit, logged with the success event in onRequestFinished.
     */
    private int selectedCount;

    @Override
    protected final BaseListAdapter createAdapter(Context context) {
        return createPresenter(context);
    }

    /**
     * The MemberPickAdapter is created only once and stored in the inherited presenter field, so
     * createAdapter and every later call return the same instance.
     */
    @Override
    protected final GuildMemberListAdapter createPresenter(Context context) {
        if (presenter == null) {
            presenter = new MemberPickAdapter(context);
        }
        return (MemberPickAdapter) presenter;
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
     * Each ucId is narrowed to int in list order; the loading hint is shown before the request and
     * hidden again in both response callbacks.
     */
    @Override
    protected final void submitMembers(final List members) {
        selectedCount = members.size();
        int[] ids = new int[members.size()];
        for (int i = 0; i < members.size(); i++) {
            GuildMemberInfo memberInfo = (GuildMemberInfo) members.get(i);
            ids[i] = (int) memberInfo.ucId;
        }

        showLoading(R.string.guild_member_pickspoke_man_hint, true);

        Request request = RequestFactory.createAddSpokesmanRequest(ids, 1);
        RequestSender sender = RequestSender.getInstance();
        sender.sendRequest(request, PickSpokeManListFragment.this);
    }

    /**
     * The button shows the count capped at maxCount. For count 3 and maxCount 2 it shows 2 against
     * 2, a toast warns about the limit, and false rejects the selection.
     */
    @Override
    protected final boolean validateSelection(int count, int maxCount, Button confirmBtn) {
        confirmBtn.setText(String.format(application
                .getString(R.string.blackboard_post_confirm_new),
                count > maxCount ? maxCount : count,
                maxCount));

        if (count > maxCount){
            ToastUtil3.showToast(R.string.guild_error_max_speaker);
        }

        return count <= maxCount;
    }

    /**
     * Sets the same text as validateSelection, without the toast or a result, so it only refreshes
     * the button.
     */
    @Override
    protected final void applyButtonState(int count, int maxCount, Button confirmBtn){
        confirmBtn.setText(String.format(application.getString(R.string.blackboard_post_confirm_new), count > maxCount ? maxCount : count, maxCount));
    }


    /**
     * The success event is logged even when the fragment is already detached, since the isAdded
     * check comes after it.
     */
    @Override
    public void onRequestFinished(Request pRequest, Bundle pBundle) {
        hideLoading();

        Bundle arguments = getBundleArguments();
        long guildId = arguments.getLong("guildId");
        StatisticsTracker.getInstance().trackEvent("addidolsuccess", "ghdyr_all", String.valueOf(guildId), String.valueOf(selectedCount));

        // A response that arrives after detach shows no dialog: getActivity is null then.
        if (!isAdded()) {
            return;
        }
        ConfirmDialog mConfirmDialog = new ConfirmDialog(getActivity());
        mConfirmDialog.setTitle(application.getString(R.string.blackboard_post_pick_success_title));
        mConfirmDialog.setConfirmText(application.getString(R.string.blackboard_post_pick_success_btn));
        mConfirmDialog.setMessageHtml(application.getString(R.string.blackboard_post_pick_success_msg));
        mConfirmDialog.listener = new PickSpokeManDialogListener(this);
        mConfirmDialog.showConfirmOnly();
    }


    @Override
    public void onRequestError(Request pRequest, Bundle pBundle, int pErrorCode, int pState, String pMsg) {
        hideLoading();
        ToastUtil3.showToastText(pMsg);
    }
}
