package unnamed;

public class JoinGuildQuitCountClickListener {
}
