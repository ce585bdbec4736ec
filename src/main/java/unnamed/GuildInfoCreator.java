package unnamed;

public class GuildInfoCreator {
}
