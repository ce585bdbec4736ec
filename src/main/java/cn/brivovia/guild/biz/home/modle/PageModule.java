/*
 * Holds one page module (id, title, type ids, image URL). It is built either from a JSON array
 * through parse or from a Parcel, and written back out in the same field order. The parcel write
 * and read must stay in matching order, because a Parcel keeps no field names.
 */
package cn.brivovia.guild.biz.home.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageModuleCreator;

public class PageModule implements Parcelable {

    /**
     * 模块id
     */
    public int moduleId;

    /**
     * 模块名称
     */
    public String title;

    /**
     * 模块类型id
     */
    public int moduleTypeId;
    /**
     * 图片Url
     */
    public String imageUrl;

    public int viewTypeId;

    /**
     * Only forwards to the private Parcel constructor; the creator argument is never read and just
     * lets code holding a PageModuleCreator reach that constructor.
     */
    public PageModule(Parcel in, PageModuleCreator creator) {
        this(in);
    }

    /**
     * Returns null for a null array and an empty list for an empty one. moduleId and title are
     * optional and become 0 and an empty string when absent. A missing moduleTypeId, imageUrl or
     * viewTypeId throws, and that element is dropped: three objects where the second lacks
     * imageUrl yield a list of two.
     */
    public static ArrayList<PageModule> parse(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        ArrayList<PageModule> list = new ArrayList<>();
        PageModule info;
        JSONObject jsonObject;
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            try {
                jsonObject = jsonArray.getJSONObject(i);
                info = new PageModule();

                info.moduleId = jsonObject.optInt("moduleId");
                info.title = jsonObject.optString("title");
                info.moduleTypeId = jsonObject.getInt("moduleTypeId");
                info.imageUrl = jsonObject.getString("imageUrl");
                info.viewTypeId = jsonObject.getInt("viewTypeId");

                list.add(info);
            } catch (Exception e) {
                // ignore
            }
        }
        return list;
    }

    public static final Parcelable.Creator<PageModule> CREATOR = new PageModuleCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(moduleId);
        dest.writeString(title);
        dest.writeInt(moduleTypeId);
        dest.writeString(imageUrl);
        dest.writeInt(viewTypeId);
    }

    public PageModule() {

    }

    private PageModule(Parcel in) {
        moduleId = in.readInt();
        title = in.readString();
        moduleTypeId = in.readInt();
        imageUrl = in.readString();
        viewTypeId = in.readInt();
    }

}
