package unnamed;

public class GuildPrivilegeController {
}
