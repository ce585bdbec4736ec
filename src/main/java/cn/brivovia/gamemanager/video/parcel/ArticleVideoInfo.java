/*
 * Parses the server's video JSON into the title, the resolution names and each video's fragment
 * URLs, and passes them between components as a Parcelable. It can be built from JSON or from a
 * Parcel; writeToParcel writes the title, the resolution array and the video array in the order
 * the Parcel constructor reads them.
 */
package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ArticleVideoInfoCreator;

/**
 * The video of an article as the server answers it: its title, the resolutions it is offered in
 * and, for the resolution asked for, its videos with their segments
 * ({"title", "resolutions": ["normal", ...], "videos": [{"fragments": [{"url"}]}]}).
 */
public class ArticleVideoInfo implements Parcelable {
    private String title;
    private String[] resolutionList;
    private VideoInfo[] videoList;

    public ArticleVideoInfo(String json) throws JSONException {
        JSONObject info = new JSONObject(json);
        title = info.optString("title");
        // "resolutions" is optional and a missing one gives an empty array, while a missing title
        // gives an empty string.
        JSONArray resolutions = info.optJSONArray("resolutions");
        resolutionList = new String[resolutions == null ? 0 : resolutions.length()];
        for (int i = 0; i < resolutionList.length; i++) {
            resolutionList[i] = resolutions.getString(i);
        }
        // "videos", every "fragments" and every "url" are required; if one is missing,
        // getJSONArray or getString throws a JSONException out of the constructor.
        JSONArray videos = info.getJSONArray("videos");
        videoList = new VideoInfo[videos.length()];
        for (int i = 0; i < videoList.length; i++) {
            JSONArray fragments = videos.getJSONObject(i).getJSONArray("fragments");
            VideoInfo video = new VideoInfo();
            video.fragments = new Fragment[fragments.length()];
            for (int j = 0; j < video.fragments.length; j++) {
                video.fragments[j] = new Fragment();
                video.fragments[j].url = fragments.getJSONObject(j).getString("url");
            }
            videoList[i] = video;
        }
    }

    public ArticleVideoInfo(Parcel in) {
        title = in.readString();
        resolutionList = in.createStringArray();
        Parcelable[] items = in.readParcelableArray(VideoInfo.class.getClassLoader());
        // A null array leaves videoList null, whereas the JSON path always makes an array.
        if (items != null) {
            videoList = new VideoInfo[items.length];
            for (int i = 0; i < items.length; i++) {
                videoList[i] = (VideoInfo) items[i];
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String[] getResolutionList() {
        return resolutionList;
    }

    public VideoInfo[] getVideoList() {
        return videoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeStringArray(resolutionList);
        // This order must match the reads in the Parcel constructor.
        dest.writeParcelableArray(videoList, flags);
    }

    public static final Parcelable.Creator CREATOR = new ArticleVideoInfoCreator();
}
