package unnamed;

/**
 * The member picked from an army or guild group's member list to be mentioned in its chat goes to this chat's
 * presenter.
 */
public final class ArmyGuildMemberSelectCallback {
    public final ChatPresenter chatFragment;

    public ArmyGuildMemberSelectCallback(ChatPresenter chatFragment) {
        this.chatFragment = chatFragment;
    }
}
