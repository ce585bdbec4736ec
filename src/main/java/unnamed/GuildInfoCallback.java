package unnamed;

public class GuildInfoCallback {
}
