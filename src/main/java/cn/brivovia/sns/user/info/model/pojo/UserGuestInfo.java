/*
 * Holds one page of a homepage's visitor list, with the visitors under "list" and the paging data
 * under "page". parse passes each part to UserGuest.parseList and PageInfo.parse. Parceling writes
 * the list before the page info and reads them back in that order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import cn.brivovia.framework.model.pojo.PageInfo;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 访客列表一页
 */
public class UserGuestInfo implements Parcelable {

    public static final Creator<UserGuestInfo> CREATOR = new Creator<UserGuestInfo>() {
        @Override
        public UserGuestInfo createFromParcel(Parcel source) {
            return new UserGuestInfo(source);
        }

        @Override
        public UserGuestInfo[] newArray(int size) {
            return new UserGuestInfo[size];
        }
    };

    /**
     * Field initializers run before the constructor body, so readTypedList in the Parcel
     * constructor fills this list rather than a null one.
     */
    public ArrayList<UserGuest> userGuestsList = new ArrayList<>();
    public PageInfo pageInfo;

    public UserGuestInfo() {
    }

    public UserGuestInfo(Parcel in) {
        in.readTypedList(userGuestsList, UserGuest.CREATOR);
        pageInfo = in.readParcelable(PageInfo.class.getClassLoader());
    }

    public static UserGuestInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserGuestInfo info = new UserGuestInfo();
        // UserGuest.parseList returns an empty list when "list" is missing, so this field stays
        // non-null after parse.
        info.userGuestsList = UserGuest.parseList(json.optJSONArray("list"));
        info.pageInfo = PageInfo.parse(json.optJSONObject("page"));
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserGuestInfo> parseList(JSONArray array) {
        ArrayList<UserGuestInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserGuestInfo info = parse(array.optJSONObject(i));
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
        dest.writeTypedList(userGuestsList);
        dest.writeParcelable(pageInfo, flags);
    }
}
