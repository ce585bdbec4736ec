/*
 * A member picker that returns one chosen member as the army chief. The base class supplies the
 * list and selection handling. submitMembers puts the first selected member into the result under
 * "selectedArmyChief" and closes the screen, without sending any request.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.management.member.pick.MemberListBaseFragment;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.GuildMemberListAdapter;

public class PickArmyChiefListFragment extends MemberListBaseFragment<GuildMemberListAdapter> {
    /**
     * Every selection is accepted, and applyButtonState below leaves the button untouched.
     */
    public final boolean validateSelection(int i, int i2, Button button) {
        return true;
    }

    protected final BaseListAdapter createListAdapter(Context context) {
        return createPresenter(context);
    }

    protected final boolean isMultiSelect() {
        return true;
    }

    protected final void submitMembers(List<GuildMemberInfo> list) {
        // Expects at least one member; only the first is returned even though multi-select is on.
        GuildMemberInfo guildMemberInfo = list.get(0);
        Bundle bundle = new Bundle();
        bundle.putParcelable("selectedArmyChief", guildMemberInfo);
        setResultBundle(bundle);
        popSelf();
    }

    protected final String getEmptyHint() {
        return "";
    }

    protected final String buildConfirmText(int i, int i2) {
        return this.application.getString(R.string.forum_dialog_ok);
    }

    protected final void applyButtonState(int i, int i2, Button button) {
    }

    protected final GuildMemberListAdapter createPresenter(Context context) {
        return new GuildMemberListAdapter(context);
    }
}
