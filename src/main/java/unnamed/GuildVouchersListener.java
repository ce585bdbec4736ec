package unnamed;

public interface GuildVouchersListener {
}
