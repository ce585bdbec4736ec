package unnamed;

/**
 * The kind of connection the device has. The ordinal travels as "net_type" in the
 * base_biz_network_state_changed notification.
 */
public enum NetworkState {
	UNAVAILABLE, WIFI, NET_2G, NET_2G_WAP, NET_3G, NET_4G;

	public final boolean isMobile() {
		return this == NET_2G || this == NET_2G_WAP || this == NET_3G || this == NET_4G;
	}
}
