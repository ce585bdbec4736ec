package unnamed;

/** What the phone step of the bind does next. */
public interface PhoneBindListener {
    /** The SMS code went out: the code page opens. */
    void onNavigateToSmsCode();

    /** The ticket of the captcha shown for the phone. */
    void onPhoneEntered(String ticket);

    /** The phone cannot be bound as it is (bound to another account). */
    void onBindFailed(AccountApiResponse response);
}
