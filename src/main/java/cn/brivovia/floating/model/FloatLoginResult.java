/*
 * Outcome of a floating login, carried through a Parcel: the request code, the login state,
 * callback data and whether the request came from the menu. The login state is written as its enum
 * ordinal, with -1 for null.
 */
package cn.brivovia.floating.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ApproveStatusTypes;
import unnamed.FloatLoginResultCreator;

public class FloatLoginResult implements Parcelable {

    /**
     * Extra keys for passing a result; FROM_MENU goes with the fromMenu flag.
     */
    public static final String FLOAT_LOGIN_RESULT = "float_login_result";
    public static final String FROM_MENU = "from_menu";
    public int requestCode;
    public ApproveStatusTypes.LoginState loginStatus;
    public String loginCallbackData;

    public boolean fromMenu = true;


    public static final Parcelable.Creator<FloatLoginResult> CREATOR = new FloatLoginResultCreator();

    public FloatLoginResult(Parcel source, FloatLoginResultCreator creator) {
        this(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.requestCode);
        // Example: null is written as -1 and read back as null; any other value is written as its
        // ordinal and read back through values()[ordinal], so both sides need the same LoginState
        // constant order.
        dest.writeInt(this.loginStatus == null ? -1 : this.loginStatus.ordinal());
        dest.writeString(this.loginCallbackData);
        dest.writeByte(this.fromMenu ? (byte) 1 : (byte) 0);
    }

    public FloatLoginResult() {
    }

    private FloatLoginResult(Parcel source) {
        this.requestCode = source.readInt();
        int tmpLoginStatus = source.readInt();
        // An ordinal outside the values() range throws ArrayIndexOutOfBoundsException.
        this.loginStatus = tmpLoginStatus == -1 ? null : ApproveStatusTypes.LoginState.values()[tmpLoginStatus];
        this.loginCallbackData = source.readString();
        this.fromMenu = source.readByte() != 0;
    }

    /**
     * Calling equals on the constant makes a null loginStatus return false instead of throwing.
     */
    public boolean isSuccess() {
        return ApproveStatusTypes.LoginState.LOGINED.equals(loginStatus);
    }
}
