package unnamed;

/**
 * What the guild manager's red points are counted for: a guild and the signed-in user.
 */
public abstract class GuildManagerRequest {
    public final long guildId;
    public final long ucid;

    protected GuildManagerRequest(long guildId, long ucid) {
        this.guildId = guildId;
        this.ucid = ucid;
    }

    /** The preference key the counts of this user are kept under. */
    public abstract String getCacheKey();
}
