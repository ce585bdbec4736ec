/*
 * Holds the home's entrance list and carries it through a Parcel. Entrance is not Parcelable
 * itself, so writeToParcel writes a count and then three strings per entrance, and the Parcel
 * constructor reads them back in the same order. For two entrances, that is 2 followed by six
 * strings. A count of -1 stands for a null list.
 */
package cn.brivovia.gamemanager.home.main.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The entrance icons of the home ("entrance_list" data), read with fastjson: list of entrances.
 */
public class EntranceListInfo implements Parcelable {
    /**
     * Null until it is set or read from a Parcel; writeToParcel keeps null apart from an empty
     * list.
     */
    private List<Entrance> list;

    public EntranceListInfo() {
    }

    public List<Entrance> getList() {
        return list;
    }

    public void setList(List<Entrance> list) {
        this.list = list;
    }

    /** One entrance: its title, icon and the page it opens. */
    public static class Entrance {
        private String title;
        private String iconUrl;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    protected EntranceListInfo(Parcel in) {
        int size = in.readInt();
        // A negative count is the -1 that writeToParcel writes for a null list; in that case list
        // stays null instead of becoming empty.
        if (size >= 0) {
            list = new ArrayList<Entrance>(size);
            for (int i = 0; i < size; i++) {
                Entrance entrance = new Entrance();
                // Field order must match writeToParcel exactly, since Parcel strings carry no
                // names; swapping two writes would put each value in the wrong field.
                entrance.title = in.readString();
                entrance.iconUrl = in.readString();
                entrance.url = in.readString();
                list.add(entrance);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (list == null) {
            // Writing -1 instead of 0 lets the reader restore null rather than an empty list.
            dest.writeInt(-1);
            return;
        }
        // The count goes first, so the reader knows how many title/iconUrl/url triples follow.
        dest.writeInt(list.size());
        for (Entrance entrance : list) {
            dest.writeString(entrance.title);
            dest.writeString(entrance.iconUrl);
            dest.writeString(entrance.url);
        }
    }

    public static final Parcelable.Creator<EntranceListInfo> CREATOR = new Parcelable.Creator<EntranceListInfo>() {
        @Override
        public EntranceListInfo createFromParcel(Parcel source) {
            return new EntranceListInfo(source);
        }

        @Override
        public EntranceListInfo[] newArray(int size) {
            return new EntranceListInfo[size];
        }
    };
}
