package unnamed;

public class GuildAlerts {
}
