package unnamed;

import android.content.Context;

/**
 * Turns the result code of a failed request into the text shown to the user. Codes that the app
 * itself handles have a fixed text; for any other code the server's message is shown when it sent
 * one. Codes -1 (data could not be read) and 0 or below without a message fall back to a generic
 * text; an unknown code without message resolves to "" so that callers use their own fallback.
 */
public final class ErrorMessageResolver {
    static final String MSG_DATA_ERROR = "\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"; // 数据异常，请稍后重试
    static final String MSG_NETWORK = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc"; // 网络连接失败，请检查网络
    static final String MSG_ACCOUNT_CHECK = "\u8d26\u53f7\u9700\u8981\u9a8c\u8bc1\uff0c\u8bf7\u5148\u5b8c\u6210\u9a8c\u8bc1"; // 账号需要验证，请先完成验证
    static final String MSG_MOBILE_CHECK = "\u8bf7\u5148\u9a8c\u8bc1\u624b\u673a\u53f7"; // 请先验证手机号
    static final String MSG_OLD_PASSWORD = "\u539f\u5bc6\u7801\u9519\u8bef"; // 原密码错误

    private ErrorMessageResolver() {
    }

    /** The fixed text of a code that the app handles itself, or null. */
    static String fixedMessage(long code) {
        if (code == -1) {
            return MSG_DATA_ERROR;
        }
        if (code == 5000027 || code == 5000029) {
            return MSG_ACCOUNT_CHECK;
        }
        if (code == 5004000) {
            return MSG_MOBILE_CHECK;
        }
        if (code == 5002650) {
            return MSG_OLD_PASSWORD;
        }
        return null;
    }

    public static String resolve(int code, String serverMessage) {
        String fixed = fixedMessage(code);
        if (fixed != null) {
            return fixed;
        }
        if (serverMessage != null && serverMessage.trim().length() > 0) {
            return serverMessage;
        }
        if (code < 0) {
            return MSG_NETWORK;
        }
        return "";
    }

    /** Only the fixed text of the code ("" for any other code): the caller falls back to the server's message. */
    public static String resolve(Context context, long code) {
        String fixed = fixedMessage(code);
        return fixed == null ? "" : fixed;
    }

    public static String getMessage(int code, String serverMessage) {
        return resolve(code, serverMessage);
    }

    public static String getErrorMessage(int code, String serverMessage) {
        return resolve(code, serverMessage);
    }
}
