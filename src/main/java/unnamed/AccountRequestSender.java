package unnamed;

/** Sends an account request (see RequestSender2.sendJson). */
public final class AccountRequestSender {
    public static AccountApiResponse send(String sourcePath, String service, String dataJsonStr) {
        return RequestSender2.sendJson(sourcePath, service, dataJsonStr);
    }
}
