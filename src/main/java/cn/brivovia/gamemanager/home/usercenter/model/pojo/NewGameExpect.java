package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Home page data: games expected soon (newGameExpectData), and the server time they were listed at.
 */
public class NewGameExpect extends HomeGameList {

    public NewGameExpect() {
    }

    /** Reads data.list; null when it is missing or no game in it parses. */
    public static NewGameExpect parse(JSONObject data) {
        return read(data, new NewGameExpect());
    }

    protected NewGameExpect(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<NewGameExpect> CREATOR = new Parcelable.Creator<NewGameExpect>() {
        @Override
        public NewGameExpect createFromParcel(Parcel source) {
            return new NewGameExpect(source);
        }

        @Override
        public NewGameExpect[] newArray(int size) {
            return new NewGameExpect[size];
        }
    };
}
