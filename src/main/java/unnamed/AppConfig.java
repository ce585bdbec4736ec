package unnamed;

import android.net.Uri;

/**
 * Where one of the app's services is served (see ServiceFactory): its API server, its H5 pages,
 * and for the IM service the chat and download socket addresses. All of them follow the
 * ServiceFactory setting at each call.
 */
public final class AppConfig {
	public final int type;

	AppConfig(int type) {
		this.type = type;
	}

	/** The API base URL; every version of the API is served there. */
	public final String getUrl(int version) {
		return ServiceFactory.getBackendUrl();
	}

	public final String getApiServer() {
		return getUrl(0);
	}

	public final String getH5Server() {
		return ServiceFactory.getBackendUrl() + "/h5";
	}

	public final String getImBizHost() {
		return getUrl(0);
	}

	public static String getImChatHost() {
		return Uri.parse(ServiceFactory.getBackendUrl()).getHost();
	}

	public static int getImPort() {
		return Uri.parse(ServiceFactory.getBackendUrl()).getPort();
	}

	public static String getDsHost() {
		return Uri.parse(ServiceFactory.getBackendUrl()).getHost();
	}

	public static int getDsPort() {
		return Uri.parse(ServiceFactory.getBackendUrl()).getPort();
	}
}
