/*
 * Parcelable holder for the result of a follow action: a server code, a message and a follow state
 * drawn from the FOLLOW_STATE constants. Defaults are code -1, an empty message and state 0, so an
 * unfilled result does not count as success. isSuccess accepts only code 200 or 2000000. A reply
 * carrying FOLLOW_CODE_IS_BLACK therefore reports failure, and callers compare code against that
 * constant themselves. Fields cross a Parcel in the order code, msg, state.
 */
package cn.brivovia.sns.user.relationship.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FollowUserResultCreator;

public class FollowUserResult
  implements Parcelable
{
  public static final int FOLLOW_STATE_ERROR = -1;
  public static final int FOLLOW_STATE_DEFAULT = 0;
  public static final int FOLLOW_STATE_FOLLOW_TA = 1;
  public static final int FOLLOW_STATE_FOLLOW_ME = 2;
  public static final int FOLLOW_STATE_FOLLOW_EACH = 3;
  public static final int FOLLOW_STATE_FOLLOW_PERMANENTLY = 9;
  public static final int FOLLOW_CODE_IS_BLACK = 5006405;
  public static final Parcelable.Creator<FollowUserResult> CREATOR = new FollowUserResultCreator();
  public int code;
  public String msg;
  public int state;

  // Lets FollowUserResultCreator reach the private parcel constructor.
  public FollowUserResult(Parcel parcel, FollowUserResultCreator creator)
  {
    this(parcel);
  }

  public FollowUserResult()
  {
    this.code = -1;
    this.msg = "";

    this.state = 0;
  }

  public FollowUserResult(int code, String msg, int state) {
    // Defaults are replaced by the arguments a few lines down.
    this.code = -1;
    this.msg = "";

    this.state = 0;

    this.code = code;
    this.msg = msg;
    this.state = state;
  }

  /**
   * Example: code 5006405 matches neither case and returns false.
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

  public int getFollowStatus()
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

  private FollowUserResult(Parcel parcel) {
    // Defaults only hold until the reads below overwrite them.
    this.code = -1;
    this.msg = "";

    this.state = 0;

    // Must read int, string, int in the order writeToParcel wrote them.
    this.code = parcel.readInt();
    this.msg = parcel.readString();
    this.state = parcel.readInt();
  }
}
