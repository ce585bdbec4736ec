package cn.brivovia.library.uilib.adapter.toast;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ToastInfoCreator;

/**
 * What a rich toast shows: a title, a sub-title or content line, its kind, an icon and the layout
 * it is drawn with (0 for the plain toast).
 */
public class AnimationsToastInfo implements Parcelable {

    public String title;
    public String subTitle;
    public String content;
    public int type;
    public int iconRes;
    public int layoutRes;

    public AnimationsToastInfo() {
    }

    public AnimationsToastInfo(String title, String subTitle, int type, int iconRes, int layoutRes) {
        this.title = title;
        this.subTitle = subTitle;
        this.type = type;
        this.iconRes = iconRes;
        this.layoutRes = layoutRes;
    }

    public AnimationsToastInfo(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        content = in.readString();
        type = in.readInt();
        iconRes = in.readInt();
        layoutRes = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeInt(iconRes);
        dest.writeInt(layoutRes);
    }

    public static final Parcelable.Creator CREATOR = new ToastInfoCreator();
}
