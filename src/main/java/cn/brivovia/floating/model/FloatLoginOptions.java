/*
 * Options for a floating login request, passed between components as a Parcelable. The fields are
 * written and read in the same fixed order: requestCode, loginTitle, loginContent, isLargeWindow,
 * fromMenu.
 */
package cn.brivovia.floating.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FloatLoginOptionsCreator;

public class FloatLoginOptions implements Parcelable {
    public static final String FLOAT_LOGIN_OPTION = "float_login_option";
    /**
     * -1 until the caller sets a request code.
     */
    public int requestCode = -1;
    public String loginTitle;
    public String loginContent;
    /**
     * 标识是悬浮后右下角登录还是中间的大窗口登录
     */
    public boolean isLargeWindow = true;

    /**
     * statCode is not written to the parcel, so a copy read from a Parcel keeps the "" default.
     */
    public String statCode = "";
    public boolean fromMenu = true;


    public static final Parcelable.Creator<FloatLoginOptions> CREATOR = new FloatLoginOptionsCreator();

    /**
     * Delegates to the private Parcel constructor so FloatLoginOptionsCreator can build instances
     * from another package.
     */
    public FloatLoginOptions(Parcel source, FloatLoginOptionsCreator creator) {
        this(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.requestCode);
        dest.writeString(this.loginTitle);
        dest.writeString(this.loginContent);
        // Booleans go out as one byte, 1 or 0; on read any non-zero byte is true.
        dest.writeByte(this.isLargeWindow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fromMenu ? (byte) 1 : (byte) 0);
    }

    public FloatLoginOptions() {
    }

    private FloatLoginOptions(Parcel source) {
        this.requestCode = source.readInt();
        this.loginTitle = source.readString();
        this.loginContent = source.readString();
        this.isLargeWindow = source.readByte() != 0;
        this.fromMenu = source.readByte() != 0;
    }
}
