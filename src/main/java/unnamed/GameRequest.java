package unnamed;

import java.io.Serializable;

/**
 * One request to the account server from a login or register page: who (account, by UCID, phone
 * or name), with what (password, kept login token, SMS code, ticket), the captcha when one is
 * asked, and what to keep on success.
 */
public class GameRequest implements Serializable {
    /** Login kinds: 0 account and password, 1 SMS code, 2 ticket, 3 after a register. */
    public int loginType;
    public String account;
    /** 0 UCID or name, 1 phone. */
    public int accountType;
    public String username;
    public String password;
    public String smsCode;
    public String ticket;
    public String captcha;
    public boolean savePassword;
    public boolean saveAccount;
    /** 1 when password is the login token kept on the device. */
    public int useStoredPassword;
    public int clientType;
    /** The ucid the server answered with. */
    public int ucid;
    /** Login type passed on to the account state notification. */
    public int state;
    public int extraData;
    /** The login status handed on to the account state notification. */
    public int status;
    public int resultCode;
    public int sessionId;
    public String session;
    public int source;
    public int loginSource;
    public int channel;
    public int platform;
    public int type;
    public int flags;
    public int retryCount;
    public int afterRegister;
    /** The phone number, as the SMS login pages name it. */
    public String phone;
    public String phoneNumber;
    public String captchaCode;
    public boolean autoLogin;
    public boolean showDialog;
    public boolean remember;
    public boolean rememberAccount;
    public boolean needSmsVerify;
    public boolean hasCaptcha;
    public boolean captchaRequired;
    public boolean isGuest;
    public int useSavedPassword;

    /** The account the request is for: the account, else the phone number. */
    public final String getAccountName() {
        if (account != null && account.length() > 0) {
            return account;
        }
        return phone != null && phone.length() > 0 ? phone : phoneNumber;
    }

    @Override
    public String toString() {
        return "GameRequest{account=" + account + ", loginType=" + loginType + ", accountType=" + accountType + "}";
    }
}
