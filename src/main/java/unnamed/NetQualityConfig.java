package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Whether, and how often (percent of starts), the app samples its network quality, and which
 * domains it pings and which links it times. Off until configured.
 */
public final class NetQualityConfig {
	private static NetQualityConfig instance;

	public boolean enabled;
	public int frequency;
	public Set<String> pingDomains = new HashSet<>();
	public Set<String> rttLinks = new HashSet<>();

	private NetQualityConfig() {
	}

	public static synchronized NetQualityConfig getInstance() {
		if (instance == null) {
			instance = new NetQualityConfig();
		}
		return instance;
	}
}
