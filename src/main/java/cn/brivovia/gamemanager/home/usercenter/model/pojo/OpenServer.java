package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Home page data: games opening a server (openServerInfo), and the server time they were listed at.
 */
public class OpenServer extends HomeGameList {

    public OpenServer() {
    }

    /** Reads data.list; null when it is missing or no game in it parses. */
    public static OpenServer parse(JSONObject data) {
        return read(data, new OpenServer());
    }

    protected OpenServer(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<OpenServer> CREATOR = new Parcelable.Creator<OpenServer>() {
        @Override
        public OpenServer createFromParcel(Parcel source) {
            return new OpenServer(source);
        }

        @Override
        public OpenServer[] newArray(int size) {
            return new OpenServer[size];
        }
    };
}
