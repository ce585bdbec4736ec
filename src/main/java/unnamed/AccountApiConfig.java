package unnamed;

/** Where the account services are (see UrlProvider). */
public final class AccountApiConfig {
    public static String baseUrl = UrlProvider.getServerUrl("");
}
