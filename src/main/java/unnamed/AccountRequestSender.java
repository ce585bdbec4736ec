package unnamed;

/** Sends an account request (see AccountServiceSender.sendJson). */
public final class AccountRequestSender {
    public static AccountApiResponse send(String sourcePath, String service, String dataJsonStr) {
        return AccountServiceSender.sendJson(sourcePath, service, dataJsonStr);
    }
}
