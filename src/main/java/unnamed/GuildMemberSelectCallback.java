package unnamed;

/**
 * The member picked from a guild group's member list to be mentioned in its chat goes to this chat's
 * presenter.
 */
public final class GuildMemberSelectCallback {
    public final ChatFragment2 chatFragment;

    public GuildMemberSelectCallback(ChatFragment2 chatFragment) {
        this.chatFragment = chatFragment;
    }
}
