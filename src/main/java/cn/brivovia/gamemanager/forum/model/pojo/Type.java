/*
 * Parses a board's thread category from JSON, leaving id 0 and the strings null when absent. It
 * carries the category across Parcels as an int, then two Strings.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Forum data: a thread category of a board (id, type, name), as the forum server sends it.
 */
public class Type implements Parcelable {
    public int id;
    public String type;
    public String name;

    public Type() {
    }

    /** Null for none. */
    public static Type parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Type item = new Type();
        item.id = json.optInt("id");
        // The null fallback keeps a missing type or name null, so callers must check before
        // showing them.
        item.type = json.optString("type", null);
        item.name = json.optString("name", null);
        return item;
    }

    /**
     * The read order must mirror writeToParcel: id, type, name. A swap would put the type into the
     * name.
     */
    protected Type(Parcel in) {
        id = in.readInt();
        type = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(name);
    }

    /**
     * Parcel and Bundle rebuild categories through this, and newArray serves typed-array reads.
     */
    public static final Parcelable.Creator<Type> CREATOR = new Parcelable.Creator<Type>() {
        @Override
        public Type createFromParcel(Parcel source) {
            return new Type(source);
        }

        @Override
        public Type[] newArray(int size) {
            return new Type[size];
        }
    };
}
