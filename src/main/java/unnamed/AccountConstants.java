package unnamed;

/**
 * Account constants: the states of the login flow and the outcome of an account request.
 */
public final class AccountConstants {

    /** Names of the login states, as ApproveStatusTypes.LoginState names them. */
    public static enum LoginState {
        UNINITED,
        INITING,
        INITED,
        UNLOGINED,
        LOGINING,
        LOGINED
    }

    public static enum ResultCode {
        SUCC,
        FAIL
    }

    /** States of LoginManager.status. */
    public static final class Status {
        public static final int IDLE = 0;
        public static final int LOGGING_IN = 1;
    }
}
