/*
 * Parcelable holder for the result of a blacklist query: a server code, a message and a relation
 * state drawn from the BLACKLIST_STATE constants. Defaults are code -1, an empty message and state
 * 0, so an unfilled result is never a success. isSuccess treats code 200 or 2000000 as success.
 * Any other value, including the -1 default, is a failure. Fields cross a Parcel in the order
 * code, msg, state.
 */
package cn.brivovia.sns.user.relationship.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BlacklistResultCreator;

public class BlacklistResult
  implements Parcelable
{
  public static final int BLACKLIST_STATE_ERROR = -1;
  public static final int BLACKLIST_STATE_DEFAULT = 0;
  public static final int BLACKLIST_STATE_BLACK_TA = 1;
  public static final int BLACKLIST_STATE_BLACK_ME = 2;
  public static final int BLACKLIST_STATE_BLACK_EACH = 3;
  public static final int BLACKLIST_STATE_WHITELIST = 9;
  public static final Parcelable.Creator<BlacklistResult> CREATOR = new BlacklistResultCreator();
  public int code;
  public String msg;
  public int state;

  // Lets BlacklistResultCreator reach the private parcel constructor.
  public BlacklistResult(Parcel parcel, BlacklistResultCreator creator)
  {
    this(parcel);
  }

  public BlacklistResult()
  {
    this.code = -1;
    this.msg = "";
    this.state = 0;
  }

  public BlacklistResult(int code, String msg, int state) {
    // These defaults are overwritten by the arguments just below.
    this.code = -1;
    this.msg = "";
    this.state = 0;
    this.code = code;
    this.msg = msg;
    this.state = state;
  }

  /**
   * Example: code 2000000 returns true; code -1 falls through to false.
   */
  public boolean isSuccess() {
    switch (this.code)
    {
    case 200:
    case 2000000:
      return true;
    }
    return false;
  }

  public int getBlacklistStatus()
  {
    return this.state;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.code);
    dest.writeString(this.msg);
    dest.writeInt(this.state);
  }

  private BlacklistResult(Parcel parcel) {
    // The defaults only matter until the reads below replace them.
    this.code = -1;
    this.msg = "";
    this.state = 0;

    // Read order must match writeToParcel: int, string, int.
    this.code = parcel.readInt();
    this.msg = parcel.readString();
    this.state = parcel.readInt();
  }
}
