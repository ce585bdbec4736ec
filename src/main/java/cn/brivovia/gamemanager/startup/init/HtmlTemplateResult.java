package cn.brivovia.gamemanager.startup.init;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer of the check for a newer web page template: whether to upgrade, and where the new
 * template's zip is.
 */
public class HtmlTemplateResult implements Parcelable {
    public boolean upgrade;
    public String url;

    public HtmlTemplateResult() {
    }

    protected HtmlTemplateResult(Parcel in) {
        upgrade = in.readInt() != 0;
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(upgrade ? 1 : 0);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<HtmlTemplateResult> CREATOR = new Parcelable.Creator<HtmlTemplateResult>() {
        @Override
        public HtmlTemplateResult createFromParcel(Parcel source) {
            return new HtmlTemplateResult(source);
        }

        @Override
        public HtmlTemplateResult[] newArray(int size) {
            return new HtmlTemplateResult[size];
        }
    };
}
