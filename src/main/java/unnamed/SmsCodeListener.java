package unnamed;

/** Gets the ticket of the captcha that an SmsCodeSender loaded. */
public interface SmsCodeListener {
    void onSmsCode(String ticket);
}
