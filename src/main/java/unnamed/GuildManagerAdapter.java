package unnamed;

public class GuildManagerAdapter {
}
