/*
 * Parses the news section's data.list into Topic objects and carries them through a Parcel as a
 * typed list. parse returns null instead of an empty section in every failing case: null input, a
 * missing or empty list, or a list where no entry parses.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The new-game news section of the home ("newGameBroke"): data.list of topics.
 */
public class IndexTopicData implements Parcelable {
    public List<Topic> topics;

    public IndexTopicData() {
    }

    /** Null when the section is missing or its list is empty. */
    public static IndexTopicData parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("list");
        // An empty array returns null early, before an object is built.
        if (list == null || list.length() == 0) {
            return null;
        }
        IndexTopicData topicData = new IndexTopicData();
        topicData.topics = new ArrayList<Topic>();
        for (int i = 0; i < list.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and entries Topic.parse
            // rejects are skipped. For example, 3 entries with 1 rejected leave 2 topics.
            Topic topic = Topic.parse(list.optJSONObject(i));
            if (topic != null) {
                topicData.topics.add(topic);
            }
        }
        // If every entry was rejected, the result is null, never an empty section.
        return topicData.topics.isEmpty() ? null : topicData;
    }

    protected IndexTopicData(Parcel in) {
        // Mirrors writeTypedList; a null topics list is written as -1 and read back as null.
        topics = in.createTypedArrayList(Topic.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(topics);
    }

    public static final Parcelable.Creator<IndexTopicData> CREATOR = new Parcelable.Creator<IndexTopicData>() {
        @Override
        public IndexTopicData createFromParcel(Parcel source) {
            return new IndexTopicData(source);
        }

        @Override
        public IndexTopicData[] newArray(int size) {
            return new IndexTopicData[size];
        }
    };
}
