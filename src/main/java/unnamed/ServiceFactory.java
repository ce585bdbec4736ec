package unnamed;

import android.util.SparseArray;

/**
 * The app's services and where they are served: 1 client, 2 guild, 3 IM business, 4 build,
 * 5 SNS, 6 public accounts. Every base URL comes from one setting, the system property
 * {@value #BACKEND_PROPERTY} (the stand-in server sets it when it starts); the code's fixed address
 * {@value #FIXED_ADDRESS} goes through the same setting (see {@link #resolve(String)}).
 */
public final class ServiceFactory {
	public static final String BACKEND_PROPERTY = "brivovia.backend.url";
	public static final String FIXED_ADDRESS = "http://100.84.74.65:9020";
	/** Used while the setting is absent: the local machine, never an outside address. */
	public static final String DEFAULT_BACKEND = "http://127.0.0.1:9020";

	private static final SparseArray<AppConfig> services = new SparseArray<>();

	private ServiceFactory() {
	}

	/** The base URL that the setting names, without a trailing slash. */
	public static String getBackendUrl() {
		String url = System.getProperty(BACKEND_PROPERTY);
		if (url == null || url.length() == 0) {
			url = DEFAULT_BACKEND;
		}
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	/** A URL on the code's fixed address, moved to the base URL of the setting. */
	public static String resolve(String url) {
		if (url != null && url.startsWith(FIXED_ADDRESS)) {
			return getBackendUrl() + url.substring(FIXED_ADDRESS.length());
		}
		return url;
	}

	public static synchronized AppConfig getService(int type) {
		AppConfig config = services.get(type);
		if (config == null) {
			config = new AppConfig(type);
			services.put(type, config);
		}
		return config;
	}
}
