package cn.brivovia.framework.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Paging of a list answer: the page read (currPage), the page count (totalPage), the item count
 * (total), the page size, and the next page to ask for, -1 when there is none.
 */
public class PageInfo implements Parcelable {
    public int currPage;
    public int totalPage;
    public int nextPage = -1;
    public int total;
    public int size;

    public PageInfo() {
    }

    public int getCurrentPage() {
        return currPage;
    }

    public boolean hasNext() {
        return this.nextPage > 0;
    }

    /** False for null: no paging known, no next page. */
    public static boolean hasNext(PageInfo info) {
        return info != null && info.hasNext();
    }

    /** Reads the page object of an answer; null for null. */
    public static PageInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PageInfo info = new PageInfo();
        info.currPage = json.optInt("currPage");
        info.totalPage = json.optInt("totalPage");
        info.total = json.optInt("total");
        info.size = json.optInt("size");
        int next = info.currPage < info.totalPage ? info.currPage + 1 : -1;
        info.nextPage = json.optInt("nextPage", next);
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.currPage);
        dest.writeInt(this.totalPage);
        dest.writeInt(this.nextPage);
        dest.writeInt(this.total);
        dest.writeInt(this.size);
    }

    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel source) {
            PageInfo info = new PageInfo();
            info.currPage = source.readInt();
            info.totalPage = source.readInt();
            info.nextPage = source.readInt();
            info.total = source.readInt();
            info.size = source.readInt();
            return info;
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };
}
