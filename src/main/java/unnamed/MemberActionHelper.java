/*
 * Decides which member-management actions a viewer may perform on a given member, pairing action
 * names and ids loaded from two parallel array resources. Rules match small integer role codes
 * from the viewer's and the member's role arrays. getAvailableActions walks the ids in resource
 * order and keeps each item whose rule passes; these are the same ids that MemberActionHandler
 * dispatches on.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import java.util.ArrayList;
import java.util.List;

public final class MemberActionHelper {
    private Context context;
    /**
     * Parallel to roleIds: entry i names the action whose id is roleIds[i].
     */
    private String[] roleNames;
    /**
     * Must be at least as long as roleNames, because the loop runs over roleNames' length and
     * indexes both arrays.
     */
    private int[] roleIds;

    public MemberActionHelper(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        roleNames = resources.getStringArray(R.array.member_action_names);
        roleIds = resources.getIntArray(R.array.member_action_ids);
    }

    /**
     * Returns true as soon as any value in testRoles occurs in roles, and false for null roles;
     * testRoles must be non-null. For example, roles {8, 1} tested against {9, 8} returns true on
     * the second test value.
     */
    public static boolean containsAnyRole(int[] roles, int[] testRoles) {
        boolean result = false;
        if (roles != null) {
            for (int test : testRoles) {
                for (int role : roles) {
                    if (test == role) {
                        return true;
                    }
                }
            }
        }
        return result;
    }

    // Checks only the first two entries of testRoles
    private static boolean hasNoneOfRoles(int[] roles, int[] testRoles) {
        // A null roles array yields false, not true. Otherwise the result is true only when
        // neither checked entry occurs, so roles {1} against {9, 8} gives true and roles {8} gives
        // false.
        boolean result = false;
        if (roles != null) {
            for (int i = 0; i < 2; i++) {
                int test = testRoles[i];
                for (int role : roles) {
                    if (test == role) {
                        return false;
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when member or actorRoles is null. Ids matching no action
     * resource are dropped, and the card action is always kept.
     */
    public final List<MemberActionItem> getAvailableActions(GuildMemberInfo member, int[] actorRoles) {
        if (member == null || actorRoles == null) {
            return null;
        }
        List<MemberActionItem> actions = new ArrayList<>();
        // Null names mean zero iterations and an empty list.
        int count = roleNames != null ? roleNames.length : 0;
        for (int i = 0; i < count; i++) {
            Resources res = this.context.getResources();
            int actionId = this.roleIds[i];
            int[] memberRoles = member.roleTypes;
            boolean isActivated = member.isActivated;
            boolean show = false;
            if (actionId == res.getInteger(R.integer.member_action_card)) {
                show = true;
            } else if (actionId == res.getInteger(R.integer.member_action_set_position)) {
                if (isActivated) {
                    boolean actorIsChiefMember = containsAnyRole(actorRoles, new int[] { 9 });
                    boolean targetAllowed = actorIsChiefMember ? hasNoneOfRoles(memberRoles, new int[] { 9, 8 }) : false;
                    show = actorIsChiefMember && targetAllowed;
                } else {
                    show = false;
                }
            } else if (actionId == res.getInteger(R.integer.member_action_cancel_position)) {
                if (isActivated) {
                    boolean actorIsChiefMember = containsAnyRole(actorRoles, new int[] { 9 });
                    boolean targetAllowed = false;
                    if (actorIsChiefMember) {
                        targetAllowed = containsAnyRole(memberRoles, new int[] { 8 });
                    }
                    show = actorIsChiefMember && targetAllowed;
                } else {
                    show = false;
                }
            } else if (actionId == res.getInteger(R.integer.member_action_designation)) {
                if (isActivated) {
                    show = true;
                } else {
                    show = false;
                }
            } else if (actionId == res.getInteger(R.integer.member_action_expel)) {
                show = canActOnMember(actorRoles, memberRoles, member.ucId);
            }
            if (show) {
                actions.add(new MemberActionItem(this.roleNames[i], this.roleIds[i]));
            }
        }
        return actions;
    }

    /**
     * Grants the action in two cases: the operator holds 9 and the member is not the current
     * account, or the operator holds 8 and the member holds 1. For example, operator {8} with
     * member {1} gives true, while operator {9} acting on their own ucid falls through to the
     * second check and gives false.
     */
    public static boolean canActOnMember(int[] operatorRoles, int[] memberRoles, long memberUcid) {
        boolean operatorIsChiefMember = containsAnyRole(operatorRoles, new int[] { 9 });
        boolean isOtherMember = false;
        if (operatorIsChiefMember) {
            AccountManager.getInstance().getCurrentAccount();
            isOtherMember = AccountUtil.getCurrentUcid() != memberUcid;
        }
        if (operatorIsChiefMember && isOtherMember) {
            return true;
        }
        boolean operatorIsMember = containsAnyRole(operatorRoles, new int[] { 8 });
        // The initial true matters only when operatorIsMember is false, and then canAct is false
        // anyway.
        boolean memberHasRole = true;
        if (operatorIsMember) {
            memberHasRole = containsAnyRole(memberRoles, new int[] { 1 });
        }
        boolean canAct = operatorIsMember && memberHasRole;
        if (canAct) {
            return true;
        }
        return false;
    }
}
