/*
 * A member picker that hands an army group to a new chief. submitMembers keeps the first selected
 * member and shows a confirmation dialog with the name highlighted; the positive listener receives
 * this fragment and that member. When a request reports back to this fragment, success returns the
 * member under "member" (the key EditArmyGroupFragment reads) and closes the screen, and failure
 * shows the server message and keeps the screen open.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.Button;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.management.member.pick.MemberListBaseFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.BaseListAdapter;
import unnamed.CustomDialog;
import unnamed.GuildMemberListAdapter;
import unnamed.ReplaceChiefConfirmListener;
import unnamed.ToastUtil3;

public class ReplaceArmyChiefListFragment extends MemberListBaseFragment<GuildMemberListAdapter> implements RequestManager.RequestListener {
    /**
     * Kept from submitMembers until the request answers, so the result can return it.
     */
    private GuildMemberInfo selectedMember;

    protected final BaseListAdapter createListAdapter(Context context) {
        return createPresenter(context);
    }

    protected final String getEmptyHint() {
        return "";
    }

    protected final String buildConfirmText(int i, int i2) {
        return this.application.getString(R.string.forum_dialog_ok);
    }

    protected final boolean isMultiSelect() {
        return true;
    }

    protected final void submitMembers(List<GuildMemberInfo> list) {
        this.selectedMember = list.get(0);
        GuildMemberInfo guildMemberInfo = this.selectedMember;
        String str = guildMemberInfo.userName;
        String format = String.format(this.application.getString(R.string.guild_replace_army_chief_list_text), str);
        // The name is assumed to start at character 4 of the formatted text, so the string
        // resource must place it there. With the name "Ann" (3 chars), the spans are [0,4) in the
        // plain color, [4,7) highlighted, and 7 to the end plain again.
        SpannableStringBuilder spannableStringBuilder = new AlertDialogBuilder(getActivity()).setColor(R.color.storage_item_detail_text_color).append(format.subSequence(0, 4)).setColor(R.color.guild_edit_army_group_3).append(format.subSequence(4, str.length() + 4)).setColor(R.color.storage_item_detail_text_color).append((CharSequence) format.substring(str.length() + 4)).spannable;
        new CustomDialog.Builder(getActivity()).setTitle(this.application.getString(R.string.dialog_tip_title)).setCancelable(true).setMessage(spannableStringBuilder).setTwoButtons().setNegativeText(this.application.getString(R.string.account_cancel)).setPositiveText(this.application.getString(R.string.forum_dialog_ok)).setPositiveListener(new ReplaceChiefConfirmListener(this, guildMemberInfo)).create().show();
    }

    protected final boolean validateSelection(int i, int i2, Button button) {
        return true;
    }

    protected final void applyButtonState(int i, int i2, Button button) {
    }

    /**
     * Any finished request counts as success; the request type is not checked.
     */
    public void onRequestFinished(Request request, Bundle bundle) {
        ToastUtil3.show(R.string.guild_replace_army_chief_list_toast);
        hideLoading();
        Bundle bundle2 = new Bundle();
        bundle2.putParcelable("member", this.selectedMember);
        setResultBundle(bundle2);
        popSelf();
    }

    public void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        ToastUtil3.showText(str);
        hideLoading();
    }

    protected final GuildMemberListAdapter createPresenter(Context context) {
        return new GuildMemberListAdapter(context);
    }
}
