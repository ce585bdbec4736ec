package unnamed;

public class JoinGuildActionCallback {
}
