package unnamed;

/**
 * Where the account services are served: the host from the settings, moved to the stand-in
 * server's address when it names the code's fixed address (ServiceFactory.resolve).
 */
public final class UrlProvider {
    private static String host = "";

    public static void setHost(String value) {
        host = value == null ? "" : value;
    }

    public static String getServerUrl(String service) {
        String url = host.length() == 0 ? ServiceFactory.FIXED_ADDRESS + "/account" : host;
        return ServiceFactory.resolve(url);
    }
}
