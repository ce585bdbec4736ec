/*
 * Holds an uploaded image's server fields together with local uris and a key, and passes them
 * between components as a Parcelable. parse fills only the three server fields. All six fields go
 * through the Parcel, the two uris as nested Parcelables.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Forum data: an image uploaded for a post, as the forum server answers the upload (the
 * attachment's aid and urls), with the local file's uri, its key and its original uri.
 */
public class ForumUploadFile implements Parcelable {
    public int aid;
    public String aurl;
    public String asurl;
    public Uri uri;
    public String key;
    public Uri originUri;

    public ForumUploadFile() {
    }

    /**
     * Requires a non-null json: there is no null check, so null fails with a NullPointerException
     * at the first optInt.
     */
    public static ForumUploadFile parse(JSONObject json) {
        // uri, key and originUri are not set by parse and stay null.
        ForumUploadFile file = new ForumUploadFile();
        file.aid = json.optInt("aid");
        file.aurl = json.optString("aurl", null);
        file.asurl = json.optString("asurl", null);
        return file;
    }

    protected ForumUploadFile(Parcel in) {
        aid = in.readInt();
        aurl = in.readString();
        asurl = in.readString();
        // readParcelable with Uri's class loader rebuilds the nested Uri, and gives null where
        // writeParcelable wrote null.
        uri = in.readParcelable(Uri.class.getClassLoader());
        key = in.readString();
        originUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(aid);
        dest.writeString(aurl);
        dest.writeString(asurl);
        dest.writeParcelable(uri, flags);
        dest.writeString(key);
        dest.writeParcelable(originUri, flags);
    }

    public static final Parcelable.Creator<ForumUploadFile> CREATOR = new Parcelable.Creator<ForumUploadFile>() {
        @Override
        public ForumUploadFile createFromParcel(Parcel source) {
            return new ForumUploadFile(source);
        }

        @Override
        public ForumUploadFile[] newArray(int size) {
            return new ForumUploadFile[size];
        }
    };
}
