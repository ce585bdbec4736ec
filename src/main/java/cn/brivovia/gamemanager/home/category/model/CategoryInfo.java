/*
 * Category entry within a group, built from JSON or from constructors and passed around as a
 * Parcelable. compareTo groups entries by their group tag.
 */
package cn.brivovia.gamemanager.home.category.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.CategoryInfoCreator;

/**
 * 分类信息。
 */
public class CategoryInfo implements Parcelable, Comparable<CategoryInfo> {

    /**
     * 分组标签
     */
    public String groupTag;

    /**
     * 分组中某一项的标识
     */
    public String mark;

    /**
     * 记录名称
     */
    public String name;

    /**
     * 分类图标
     */
    public String groupIcon;

    /**
     * 分类游戏数
     */
    public int gameCount;

    /**
     * 小图标
     */
    public String smallIcon;
    /**
     * Missing keys give empty strings or 0 rather than exceptions. Note that gameCount is read
     * from the JSON key "total".
     */
    public static CategoryInfo parse(JSONObject itemJsonObj) {
        CategoryInfo category = new CategoryInfo();
        category.groupTag = itemJsonObj.optString("groupTag");
        category.mark = itemJsonObj.optString("mark");
        category.name = itemJsonObj.optString("name");
        category.groupIcon = itemJsonObj.optString("groupIcon");
        category.gameCount = itemJsonObj.optInt("total");
        category.smallIcon = itemJsonObj.optString("smallIcon");
        return category;
    }

    /**
     * The creator argument is ignored; the private Parcel constructor does the reading.
     */
    public CategoryInfo(Parcel in, CategoryInfoCreator creator) {
        this(in);
    }

    /**
     * Fields not passed here stay null (groupIcon, smallIcon), and gameCount stays 0.
     */
    public CategoryInfo(String groupTag, String mark, String name) {
        this.groupTag = groupTag;
        this.mark = mark;
        this.name = name;
    }

    public CategoryInfo(String groupTag, String mark, String name, String groupIcon) {
        this.groupTag = groupTag;
        this.mark = mark;
        this.name = name;
        this.groupIcon = groupIcon;
    }

    public CategoryInfo() {

    }

    @Override
    public String toString() {
        // Prints only the four group and name strings; gameCount and smallIcon are left out.
        return "groupTag=" + groupTag + ",mark=" + mark + ",name=" + name + ",groupIcon=" + groupIcon;
    }

    @Override
    public int compareTo(CategoryInfo another) {
        // Orders by groupTag hash codes, not alphabetically. Entries of the same group, or of
        // groups whose tags have equal hashes, compare as 0. Both groupTag values must be
        // non-null.
        return groupTag.hashCode() > another.groupTag.hashCode() ? 1
                : groupTag.hashCode() < another.groupTag.hashCode() ? -1 : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six fields are written in this order, and the private constructor below must read them
        // back in the same order, with gameCount as the only int.
        dest.writeString(groupTag);
        dest.writeString(mark);
        dest.writeString(name);
        dest.writeString(groupIcon);
        dest.writeInt(gameCount);
        dest.writeString(smallIcon);
    }

    private CategoryInfo(Parcel in) {
        groupTag = in.readString();
        mark = in.readString();
        name = in.readString();
        groupIcon = in.readString();
        gameCount = in.readInt();
        smallIcon = in.readString();
    }

    public static final Creator<CategoryInfo> CREATOR = new CategoryInfoCreator();

}
