package unnamed;

/**
 * The guild manager's pending to-do count of one guild for one user.
 */
public final class GuildManagerQuery extends GuildManagerRequest {

    public GuildManagerQuery(long guildId, long ucid) {
        super(guildId, ucid);
    }

    @Override
    public String getCacheKey() {
        return GuildManagerCache.getPreferenceStoreKey(GuildManagerCache.FIELD_RED_POINT, String.valueOf(ucid));
    }
}
