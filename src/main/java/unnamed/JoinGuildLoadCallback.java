package unnamed;

public class JoinGuildLoadCallback {
}
