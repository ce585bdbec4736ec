package unnamed;

public class GuildGiftRetryListener {
}
