package unnamed;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Reaching a host by its IP address when its name does not work: the address is looked up once a
 * request by name fails, and an address that then worked is kept for the host and tried first
 * next time.
 */
public final class DnsResolver {
	private static final Pattern IPV4 = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");
	/** Host name to the address that last worked for it. */
	private static final Map<String, String> workingIps = new HashMap<>();

	private DnsResolver() {
	}

	public static boolean isIpAddress(String host) {
		return host != null && IPV4.matcher(host).matches();
	}

	/** The host of the URL, or null when it is no URL. */
	public static String getHost(String url) {
		try {
			return new URL(url).getHost();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/** The host's address, or null when it cannot be found. */
	public static String lookupIp(String host) {
		if (host == null) {
			return null;
		}
		try {
			return InetAddress.getByName(host).getHostAddress();
		} catch (Exception e) {
			return null;
		}
	}

	/** The URL with its host replaced by the address. */
	public static String replaceHostWithIp(String url, String ip) {
		try {
			URL u = new URL(url);
			return new URL(u.getProtocol(), ip, u.getPort(), u.getFile()).toString();
		} catch (MalformedURLException e) {
			return url;
		}
	}

	/** The URL on the address that last worked for its host, or null when none did. */
	public static synchronized String getCachedIpUrl(String url) {
		String host = getHost(url);
		String ip = host == null ? null : workingIps.get(host);
		return ip == null ? null : replaceHostWithIp(url, ip);
	}

	/** Keeps the address of {@code resourceUrl} for the host of {@code url} when it worked, forgets it when not. */
	public static synchronized void reportResult(boolean success, String resourceUrl, String url, String triedUrl) {
		String host = getHost(url);
		String ip = getHost(resourceUrl);
		if (host == null || ip == null || !isIpAddress(ip)) {
			return;
		}
		if (success) {
			workingIps.put(host, ip);
		} else if (ip.equals(workingIps.get(host))) {
			workingIps.remove(host);
		}
	}

	/**
	 * The other domain the host's files are served from, or null when there is none. The app's
	 * servers (the stand-in) serve every file from its own host only.
	 */
	public static String getTianleiDomain(String host) {
		return null;
	}

	/** The URL on the other domain. */
	public static URL buildTianleiUrl(URL url, String domain) {
		try {
			return new URL(url.getProtocol(), domain, url.getPort(), url.getFile());
		} catch (MalformedURLException e) {
			return url;
		}
	}
}
