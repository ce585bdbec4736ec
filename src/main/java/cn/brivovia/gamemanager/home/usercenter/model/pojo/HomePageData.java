/*
 * Turns the home page JSON into one object holding every home section and carries it across
 * Android Parcels. parse reads each section from its own top-level key with optJSONObject, so a
 * missing or non-object key gives a null argument instead of an exception. The private helpers all
 * walk the same "data" then "list" nesting. Three sections also get a currTime string from a
 * separate server-info key once they exist. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them, and CREATOR sends unparcelling to that constructor.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageData implements Parcelable {

    /**
     * Reordering a read here or a write in writeToParcel shifts every later field. Lists are
     * allocated before reading so the typed-list reads have a target.
     */
    private HomePageData(Parcel in) {
        navList = new ArrayList<>();
        in.readStringList(navList);

        actAd = in.readParcelable(AdTextPic.class.getClassLoader());
        headline = in.readParcelable(Headline.class.getClassLoader());
        hotGame = in.readParcelable(HotGame.class.getClassLoader());
        // Game's class loader lets readParcelable find the Game class by name.
        dailyRecommendGame = in.readParcelable(Game.class.getClassLoader());

        topics = new ArrayList<>();
        in.readTypedList(topics, Topic.CREATOR);

        newGameRankGames = new ArrayList<>();
        in.readTypedList(newGameRankGames, Game.CREATOR);

        newGameExpect = in.readParcelable(NewGameExpect.class.getClassLoader());

        netGameRankGames = new ArrayList<>();
        in.readTypedList(netGameRankGames, Game.CREATOR);

        openTest = in.readParcelable(OpenTest.class.getClassLoader());
        openServer = in.readParcelable(OpenServer.class.getClassLoader());
    }

    public HomePageData() {
    }

    /**
     * Parse order need not match Parcel order. Fields filled by the helpers below stay null when
     * their section is absent or empty.
     */
    public static HomePageData parse(JSONObject jsonObject) {
        HomePageData homePageData = new HomePageData();
        homePageData.navList = parseNavList(jsonObject.optJSONObject("navPanel"));
        homePageData.actAd = AdTextPic.parse(jsonObject.optJSONObject("activityPanel"));
        homePageData.headline = Headline.parse(jsonObject.optJSONObject("headlinesPics"),
                jsonObject.optJSONObject("headlinesWords"));
        homePageData.dailyRecommendGame = parseDailyRecommendGame(jsonObject.optJSONObject("dailyRecommendIcons"));
        homePageData.hotGame = HotGame.parse(jsonObject.optJSONObject("hotGamePics"),
                jsonObject.optJSONObject("hotGameIcons"));
        homePageData.topics = parseNewGameBroke(jsonObject.optJSONObject("newGameBroke"));
        homePageData.newGameRankGames = parseGameRank(jsonObject.optJSONObject("newGameRankData"));
        homePageData.newGameExpect = NewGameExpect.parse(jsonObject.optJSONObject("newGameExpectData"));
        // currTime is set only on a non-null section object; assigning it on a null result would
        // throw. The same guard is used for openTest and openServer.
        if (homePageData.newGameExpect != null) {
            homePageData.newGameExpect.currTime = parseServerTime(jsonObject.optJSONObject("newGameExpectServerInfo"));
        }
        homePageData.netGameRankGames = parseGameRank(jsonObject.optJSONObject("netGameRankData"));
        homePageData.openTest = OpenTest.parse(jsonObject.optJSONObject("openTestPics"),
                jsonObject.optJSONObject("openTestIcons"));
        if (homePageData.openTest != null) {
            homePageData.openTest.currTime = parseServerTime(jsonObject.optJSONObject("openTestServerInfo"));
        }
        homePageData.openServer = OpenServer.parse(jsonObject.optJSONObject("openServerInfo"));
        if (homePageData.openServer != null) {
            homePageData.openServer.currTime = parseServerTime(jsonObject.optJSONObject("openServerServerInfo"));
        }
        return homePageData;
    }

    /**
     * Returns null, not an empty list, when the section, its "data" object or its "list" array is
     * missing, or the list has no entries. Entries that Game.parse turns into null are dropped, so
     * 10 entries with 2 unreadable ones give 8 games.
     */
    private static List<Game> parseGameRank(JSONObject gameRankObj) {
        List<Game> gameRank = null;
        if (gameRankObj != null) {
            final JSONObject data = gameRankObj.optJSONObject("data");
            if (data != null) {
                final JSONArray listArray = data.optJSONArray("list");
                if (listArray != null) {
                    final int count = listArray.length();
                    if (count != 0) {
                        gameRank = new ArrayList<>(count);
                        for (int i = 0; i < count; i++) {
                            final Game game = Game.parse(listArray.optJSONObject(i));
                            if (game != null) {
                                gameRank.add(game);
                            }
                        }
                    }
                }
            }
        }
        return gameRank;
    }

    /**
     * Uses the same nesting and null rules as parseGameRank, building Topic items with
     * Topic.parse.
     */
    private static ArrayList<Topic> parseNewGameBroke(JSONObject newGameBroke) {
        ArrayList<Topic> topics = null;
        if (newGameBroke != null) {
            final JSONObject data = newGameBroke.optJSONObject("data");
            if (data != null) {
                final JSONArray listArray = data.optJSONArray("list");
                if (listArray != null) {
                    final int count = listArray.length();
                    if (count != 0) {
                        topics = new ArrayList<>(count);
                        for (int i = 0; i < count; i++) {
                            final Topic topic = Topic.parse(listArray.optJSONObject(i));
                            if (topic != null) {
                                topics.add(topic);
                            }
                        }
                    }
                }
            }
        }
        return topics;
    }

    /**
     * Each slot is read with optString(i, ""), so a missing entry becomes an empty string instead
     * of being skipped. The result keeps one string per array slot.
     */
    private static ArrayList<String> parseNavList(JSONObject navPanelObj) {
        ArrayList<String> navigation = null;
        if (navPanelObj != null) {
            final JSONObject data = navPanelObj.optJSONObject("data");
            if (data != null) {
                final JSONArray listArray = data.optJSONArray("list");
                if (listArray != null) {
                    final int count = listArray.length();
                    if (count > 0) {
                        navigation = new ArrayList<>(count);
                        for (int i = 0; i < count; i++) {
                            navigation.add(listArray.optString(i, ""));
                        }
                    }
                }
            }
        }
        return navigation;
    }

    /**
     * Uses only the first list element. adpId comes from the "data" object, not from the game
     * entry, and optInt gives 0 when it is absent.
     */
    private static Game parseDailyRecommendGame(JSONObject dailyRecommendObj) {
        Game dailyRecommendGame = null;
        if (dailyRecommendObj != null) {
            final JSONObject data = dailyRecommendObj.optJSONObject("data");
            if (data != null) {
                final JSONArray listArray = data.optJSONArray("list");
                if (listArray != null && listArray.length() > 0) {
                    dailyRecommendGame = Game.parse(listArray.optJSONObject(0));
                    if (dailyRecommendGame != null) {
                        dailyRecommendGame.setAdpId(data.optInt("adpId"));
                    }
                }
            }
        }
        return dailyRecommendGame;
    }

    /**
     * Returns null only when the object or its "data" child is missing. If "data" lacks
     * "currTime", optString returns an empty string instead.
     */
    private static String parseServerTime(JSONObject dataObj) {
        String time = null;
        if (dataObj != null) {
            final JSONObject data = dataObj.optJSONObject("data");
            if (data != null) {
                time = data.optString("currTime");
            }
        }
        return time;
    }

    public ArrayList<String> navList;

    public AdTextPic actAd;

    public Headline headline;

    public Game dailyRecommendGame;

    public HotGame hotGame;

    public List<Topic> topics;

    public List<Game> newGameRankGames;

    public NewGameExpect newGameExpect;

    public List<Game> netGameRankGames;

    public OpenTest openTest;

    public OpenServer openServer;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(navList);
        dest.writeParcelable(actAd, flags);
        dest.writeParcelable(headline, flags);
        dest.writeParcelable(hotGame, flags);
        dest.writeParcelable(dailyRecommendGame, flags);
        dest.writeTypedList(topics);
        dest.writeTypedList(newGameRankGames);
        dest.writeParcelable(newGameExpect, flags);
        dest.writeTypedList(netGameRankGames);
        dest.writeParcelable(openTest, flags);
        dest.writeParcelable(openServer, flags);
    }

    public static final Creator<HomePageData> CREATOR = new Creator<HomePageData>() {

        @Override
        public HomePageData createFromParcel(Parcel source) {
            return new HomePageData(source);
        }

        @Override
        public HomePageData[] newArray(int size) {
            return new HomePageData[size];
        }
    };

}
