/*
 * Flattens the home page JSON into an ordered list of typed sections for display. Each entry pairs
 * an ItemType, an optional title from string resources and a Parcelable payload. parse always puts
 * a navigation entry first, built from a string array resource rather than from the JSON, then
 * appends the other sections in a fixed order when their checks pass. Resources are read through
 * the application singleton, so that instance must exist. Parcelling stores the item type as an
 * index into ItemType.getAll().
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.main.model.pojo.EntranceListInfo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.ItemType;

public class IndexData implements Parcelable{

    /**
     * Order is navigate, activity ad, headline, entrance list, daily recommend, editor recommend,
     * topic, new game rank, new game expect, net game rank, open test, open server. Every entry
     * after navigate depends on its own check. The count given to IndexGameListData.parse caps how
     * many games are read: 1 for the daily recommendation and 5 for the two rankings and the
     * expected list.
     */
    public static ArrayList<IndexData> parse(JSONObject jsonObject) {
        final BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        ArrayList<IndexData> indexData = new ArrayList<>();
        IndexData navigate = new IndexData();
        navigate.itemType = ItemType.NAVIGATE;
        IndexNavigateData navigateData = new IndexNavigateData();
        navigateData.navigateArray = application.getResources().getStringArray(R.array.recommended_channel);
        navigate.data = navigateData;
        indexData.add(navigate);
        AdTextPic activityAd = AdTextPic.parse(jsonObject.optJSONObject("activityPanel"));
        // Kept only when the ad parsed and has a non-null adms list; this entry has no title.
        if (activityAd != null && activityAd.adms != null) {
            IndexData activityData = new IndexData();
            activityData.itemType = ItemType.ACTIVITY_AD;
            activityData.data = activityAd;
            indexData.add(activityData);
        }
        Headline headline = Headline.parse(jsonObject.optJSONObject("headlinesPics"),
                jsonObject.optJSONObject("headlinesWords"));
        if (headline != null) {
            IndexData headlineData = new IndexData();
            headlineData.itemType = ItemType.HEADLINE;
            headlineData.title = application.getString(R.string.title_index_headline);
            headlineData.data = headline;
            indexData.add(headlineData);
        }
        // Goes through a second parser. The JSON object is turned back into a string for
        // ApiResponse, and on success its data is parsed again with fastjson into
        // EntranceListInfo. The entry is added only when that gives an object with a non-null
        // list, and it has no title.
        JSONObject entranceObj = jsonObject.optJSONObject("entrance_list");
        if (entranceObj != null) {
            ApiResponse response = new ApiResponse(entranceObj.toString());
            if (response.isSuccess()) {
                EntranceListInfo data = JSON.parseObject(response.data.toString(), EntranceListInfo.class);
                if (data != null && data.getList() != null) {
                    IndexData entranceData = new IndexData();
                    entranceData.itemType = ItemType.ENTRANCE_LIST;
                    entranceData.data = data;
                    indexData.add(entranceData);
                }
            }
        }
        IndexGameListData dailyRecommend = IndexGameListData.parse(jsonObject.optJSONObject("dailyRecommendIcons"), 1);
        if (dailyRecommend != null) {
            IndexData dailyRecommendData = new IndexData();
            dailyRecommendData.itemType = ItemType.DAILY_RECOMMEND;
            dailyRecommendData.title = application.getString(R.string.title_index_daily_recommend);
            dailyRecommendData.data = dailyRecommend;
            indexData.add(dailyRecommendData);
        }
        // Reads the same hotGamePics and hotGameIcons keys that HomePageData uses for its hot game
        // section.
        IndexEditorRecommendData editorRecommend = IndexEditorRecommendData.parse(jsonObject.optJSONObject("hotGamePics"),
                jsonObject.optJSONObject("hotGameIcons"));
        if (editorRecommend != null) {
            IndexData editorRecommendData = new IndexData();
            editorRecommendData.itemType = ItemType.EDITOR_RECOMMEND;
            editorRecommendData.title = application.getString(R.string.title_index_hotgame);
            editorRecommendData.data = editorRecommend;
            indexData.add(editorRecommendData);
        }
        IndexTopicData topic = IndexTopicData.parse(jsonObject.optJSONObject("newGameBroke"));
        if (topic != null) {
            IndexData topicData = new IndexData();
            topicData.itemType = ItemType.TOPIC;
            topicData.title = application.getString(R.string.title_index_hottopic);
            topicData.data = topic;
            indexData.add(topicData);
        }
        IndexGameListData newGameRank = IndexGameListData.parse(jsonObject.optJSONObject("newGameRankData"), 5);
        if (newGameRank != null) {
            IndexData newGameRankData = new IndexData();
            newGameRankData.itemType = ItemType.NEW_GAME_RANK;
            newGameRankData.title = application.getString(R.string.title_index_newgame_rank);
            newGameRankData.data = newGameRank;
            indexData.add(newGameRankData);
        }
        IndexNewGameExpectData newGameExpect = IndexNewGameExpectData.parse(jsonObject.optJSONObject("newGameExpectData"), 5);
        if (newGameExpect != null) {
            IndexData newGameExpectData = new IndexData();
            newGameExpectData.itemType = ItemType.NEW_GAME_EXPECT;
            newGameExpectData.title = application.getString(R.string.title_index_newgame_expect);
            newGameExpectData.data = newGameExpect;
            indexData.add(newGameExpectData);
        }
        IndexGameListData netGameRankData = IndexGameListData.parse(jsonObject.optJSONObject("netGameRankData"), 5);
        if (netGameRankData != null) {
            IndexData netGameRank = new IndexData();
            netGameRank.itemType = ItemType.NET_GAME_RANK;
            netGameRank.title = application.getString(R.string.title_index_netgame_rank);
            netGameRank.data = netGameRankData;
            indexData.add(netGameRank);
        }
        IndexOpenTestData openTest = IndexOpenTestData.parse(jsonObject.optJSONObject("openTestPics"),
                jsonObject.optJSONObject("openTestIcons"), jsonObject.optJSONObject("openTestServerInfo"));
        if (openTest != null) {
            IndexData openTestData = new IndexData();
            openTestData.itemType = ItemType.OPEN_TEST;
            openTestData.title = application.getString(R.string.title_index_opentest);
            openTestData.data = openTest;
            indexData.add(openTestData);
        }
        IndexOpenServerData openServer = IndexOpenServerData.parse(jsonObject.optJSONObject("openServerInfo"),
                jsonObject.optJSONObject("openServerServerInfo"));
        if (openServer != null) {
            IndexData openServerData = new IndexData();
            openServerData.itemType = ItemType.OPEN_SERVER;
            openServerData.title = application.getString(R.string.title_index_openserver);
            openServerData.data = openServer;
            indexData.add(openServerData);
        }
        return indexData;
    }

    /**
     * Null for the navigation, activity ad and entrance list entries, which set no title.
     */
    public String title;
    public int itemType;
    /**
     * The concrete class depends on itemType. writeParcelable records the class name so the
     * payload can be rebuilt.
     */
    public Parcelable data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // 0 means no type and is written as -1; otherwise the index into ItemType.getAll()
        dest.writeInt(itemType == 0 ? -1 : itemType - 1);
        // Flags are always 0 here, whatever the caller passed.
        dest.writeParcelable(data, 0);
    }

    public IndexData() {
    }

    /**
     * Reverses writeToParcel: -1 becomes 0, and any other value is looked up in ItemType.getAll(),
     * so a value outside that array's range would throw. IndexData's class loader lets
     * readParcelable find the payload class.
     */
    public IndexData(Parcel in) {
        this.title = in.readString();
        int item = in.readInt();
        this.itemType = item == -1 ? 0 : ItemType.getAll()[item];
        this.data = in.readParcelable(IndexData.class.getClassLoader());
    }

    public static final Parcelable.Creator<IndexData> CREATOR = new Parcelable.Creator<IndexData>() {
        @Override
        public IndexData createFromParcel(Parcel source) {
            return new IndexData(source);
        }

        @Override
        public IndexData[] newArray(int size) {
            return new IndexData[size];
        }
    };
}
