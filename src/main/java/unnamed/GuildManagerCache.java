package unnamed;

public class GuildManagerCache {
}
