package unnamed;

/**
 * Kind of account action a captcha or SMS code is asked for; sent to the server as the lowercase
 * name (SmsCodeLogin gives "smscodelogin").
 */
public enum LoginType {
    Login,
    Reg,
    SendSmsCode,
    SmsCodeLogin,
    TicketLogin
}
