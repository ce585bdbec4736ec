/*
 * Wraps the list of games the user plays together with an isClosed flag. parse fills the list from
 * the JSON "list" array through UserPlayGame.parseList. The Parcelable methods write and read the
 * flag first and the list second, rebuilding each entry through UserPlayGame.CREATOR.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在玩的游戏列表
 */
public class UserPlayGameInfo implements Parcelable {

    public static final Creator<UserPlayGameInfo> CREATOR = new Creator<UserPlayGameInfo>() {
        @Override
        public UserPlayGameInfo createFromParcel(Parcel source) {
            return new UserPlayGameInfo(source);
        }

        @Override
        public UserPlayGameInfo[] newArray(int size) {
            return new UserPlayGameInfo[size];
        }
    };

    public boolean isClosed;
    /**
     * Initialised so that readTypedList in the Parcel constructor has a list to fill. parse
     * replaces it with the list that parseList returns, which is never null.
     */
    public ArrayList<UserPlayGame> userPlayGameList = new ArrayList<>();

    public UserPlayGameInfo() {
    }

    public UserPlayGameInfo(Parcel in) {
        isClosed = in.readInt() != 0;
        in.readTypedList(userPlayGameList, UserPlayGame.CREATOR);
    }

    public static UserPlayGameInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserPlayGameInfo info = new UserPlayGameInfo();
        // A number where 0 or a missing key means false; for example {"isClosed":1} sets it true.
        info.isClosed = json.optInt("isClosed") != 0;
        info.userPlayGameList = UserPlayGame.parseList(json.optJSONArray("list"));
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserPlayGameInfo> parseList(JSONArray array) {
        ArrayList<UserPlayGameInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserPlayGameInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, flag then list, is what the Parcel constructor expects.
        dest.writeInt(isClosed ? 1 : 0);
        dest.writeTypedList(userPlayGameList);
    }
}
