package unnamed;

/**
 * One action offered on a guild member: its label and the action id (the member_action_* ids).
 */
public final class MemberActionItem {
    public final String name;
    public final int type;

    public MemberActionItem(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
