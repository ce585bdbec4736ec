package unnamed;

/**
 * The member picked from a guild group's member list to be mentioned in its chat goes to this chat's
 * presenter.
 */
public final class GuildMemberSelectCallback {
    public final ChatPresenter chatFragment;

    public GuildMemberSelectCallback(ChatPresenter chatFragment) {
        this.chatFragment = chatFragment;
    }
}
