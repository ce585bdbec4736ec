/*
 * Holds one board from a search: its fid, name, image address and the favtimes and threads counts.
 * parse fills these from JSON, with 0 or null for absent keys. The Parcel pair carries them as
 * int, String, String, int, int, in that order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: SearchBoardResult, as the forum server sends it (members by the same names).
 */
public class SearchBoardResult implements Parcelable {
    /**
     * Absent numeric keys become 0, so a result with fid 0 can't be told apart from one whose fid
     * was missing.
     */
    public int fid;
    public String name;
    public String imageUrl;
    public int favtimes;
    public int threads;

    public SearchBoardResult() {
    }

    /** Null for none. */
    public static SearchBoardResult parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        SearchBoardResult item = new SearchBoardResult();
        item.fid = json.optInt("fid");
        // The null fallback keeps a missing name or image address null, so callers must check
        // before using either.
        item.name = json.optString("name", null);
        item.imageUrl = json.optString("imageUrl", null);
        item.favtimes = json.optInt("favtimes");
        item.threads = json.optInt("threads");
        return item;
    }

    /**
     * The read order must match writeToParcel: one int, two Strings, two ints. Reordering either
     * side shifts every later value.
     */
    protected SearchBoardResult(Parcel in) {
        fid = in.readInt();
        name = in.readString();
        imageUrl = in.readString();
        favtimes = in.readInt();
        threads = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fid);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeInt(favtimes);
        dest.writeInt(threads);
    }

    /**
     * Parcel and Bundle rebuild results through this, and newArray serves typed-array reads.
     */
    public static final Parcelable.Creator<SearchBoardResult> CREATOR = new Parcelable.Creator<SearchBoardResult>() {
        @Override
        public SearchBoardResult createFromParcel(Parcel source) {
            return new SearchBoardResult(source);
        }

        @Override
        public SearchBoardResult[] newArray(int size) {
            return new SearchBoardResult[size];
        }
    };
}
