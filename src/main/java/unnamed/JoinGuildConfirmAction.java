package unnamed;

public class JoinGuildConfirmAction {
}
