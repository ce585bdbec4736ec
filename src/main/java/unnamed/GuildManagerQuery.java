package unnamed;

public class GuildManagerQuery {
}
