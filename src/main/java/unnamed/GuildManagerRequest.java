package unnamed;

public class GuildManagerRequest {
}
