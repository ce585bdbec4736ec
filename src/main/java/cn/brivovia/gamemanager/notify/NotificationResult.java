/*
 * Keeps one notification's msgId together with the whole notification as text, built by parse and
 * passed through a Parcel as an int and a string in that order.
 */
package cn.brivovia.gamemanager.notify;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One notification of the server's notification list (NotificationListOperation): its msgId, by
 * which the list is ordered, and the notification as the server sent it.
 */
public class NotificationResult implements Parcelable {
    public int msgId;
    public String json;

    public NotificationResult() {
    }

    public static NotificationResult parse(JSONObject json) {
        // json must not be null: parse uses it directly, with no null check.
        NotificationResult result = new NotificationResult();
        result.msgId = json.optInt("msgId");
        // The whole object is kept as text, so a reader must parse this string again for any field
        // beyond msgId; a missing msgId reads as 0.
        result.json = json.toString();
        return result;
    }

    protected NotificationResult(Parcel in) {
        msgId = in.readInt();
        json = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgId);
        dest.writeString(json);
    }

    public static final Parcelable.Creator<NotificationResult> CREATOR = new Parcelable.Creator<NotificationResult>() {
        @Override
        public NotificationResult createFromParcel(Parcel source) {
            return new NotificationResult(source);
        }

        @Override
        public NotificationResult[] newArray(int size) {
            return new NotificationResult[size];
        }
    };
}
